/*
 * Shows a list of addresses, each with name, mobile, full address and a default toggle, and posts
 * edit, delete and set-default actions for them. Each row gets one shared click listener on four
 * views, and the clicked view's id picks the action. The delete and set-default callbacks change
 * the inherited list and then call notifyDataSetChanged, so the list on screen follows the
 * server's answer. The casts in the listeners mean the hosting context must be a TopActivity, and
 * for the network callbacks and the "maker" branch it must be a MyAddressActivtity.
 */
package com.selranor.tea.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.EditAddressActivity;
import com.selranor.tea.activity.MyAddressActivtity;
import com.selranor.tea.model.Address;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.adapter.Adapter;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Return;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.ScreenSizeUtil;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends Adapter<Address> {
	/**
	 * icon marks a non-default row and icon_check marks the default one; each is sized once here
	 * and reused for every row.
	 */
	Drawable icon, icon_check;

	/**
	 * When this equals "maker", tapping a row hands the address back to the calling screen instead
	 * of opening the editor.
	 */
	private String from;

	public AddressAdapter(Context context, List<Address> list, String from) {
		super(context, list);
		icon = context.getResources().getDrawable(R.drawable.icon_check);
		// setCompoundDrawables draws a drawable within the bounds it already has, so each icon
		// gets a 20dp square here or it would show at zero size.
		icon.setBounds(0, 0, ScreenSizeUtil.dip2px(context, 20), ScreenSizeUtil.dip2px(context, 20));
		icon_check = context.getResources().getDrawable(R.drawable.icon_checked);
		icon_check.setBounds(0, 0, ScreenSizeUtil.dip2px(context, 20), ScreenSizeUtil.dip2px(context, 20));
		this.from = from;
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new row is inflated with no parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.address_name);
		TextView mobile = ViewHolder.get(convertView, R.id.address_mobile);
		TextView address = ViewHolder.get(convertView, R.id.address_address);
		TextView check = ViewHolder.get(convertView, R.id.address_isdefault);
		TextView del = ViewHolder.get(convertView, R.id.address_del);
		TextView edit = ViewHolder.get(convertView, R.id.address_edit);
		final Address bean = list.get(position);
		title.setText(bean.getAcceptName());
		mobile.setText(bean.getMobile());
		if (bean.getIsDefault()) {
			check.setCompoundDrawables(icon_check, null, null, null);
			check.setText("默认地址");
		} else {
			check.setCompoundDrawables(icon, null, null, null);
			check.setText("设为默认");
		}
		// Every comma is removed from the joined text, e.g. area "A,B," plus address "C,D" shows
		// as "ABCD".
		address.setText((bean.getArea() + bean.getAddress()).replace(",", ""));
		// The row itself has none of the three handled ids, so it falls to the default branch of
		// the switch.
		onClick(convertView, bean);
		onClick(check, bean);
		onClick(edit, bean);
		onClick(del, bean);
		return convertView;
	}

	void onClick(View view, final Address model) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.address_edit:
					((TopActivity) context).jump(EditAddressActivity.class, model, false);
					break;
				case R.id.address_del:
					new AlertDialog.Builder(context).setTitle("删除").setIcon(android.R.drawable.ic_dialog_alert).setMessage("您确定要删除此地址吗?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									del(model);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
					break;
				case R.id.address_isdefault:
					// Tapping the toggle on the row that is already default sends no request.
					if (!model.getIsDefault()) {
						def(model.getId());
					}
					break;
				default:
					// Calling equals on the constant keeps a null from as a plain mismatch.
					if ("maker".equals(from)) {
						MyAddressActivtity actvity = (MyAddressActivtity) context;
						Intent intent = new Intent();
						// objkey is the inherited extra key; the caller reads the chosen Address
						// from the result intent.
						intent.putExtra(objkey, model);
						actvity.setResult(Activity.RESULT_OK, intent);
						actvity.finish();
					} else {
						((TopActivity) context).jump(EditAddressActivity.class, model, false);
					}
					break;
				}
			}
		});
	}

	/**
	 * Sends the stored user's id and the address id. Only state 0 changes the list, any other
	 * state is ignored without a message, and a failure shows a toast.
	 */
	void def(final int id) {
		HashMap<String, Object> par = new HashMap<String, Object>();
		par.put("user_id", CookieUtil.getValue(context, User.class).getId());
		par.put("id", id);
		TeaHttpSyncClient.post(context, HttpUrl.Address.Default, par, new HttpCallBack<Return>() {

			@Override
			public void onStartRequest() {
			}

			@Override
			public void onSuccess(Return res) {
				if (res.getState() == 0) {
					// Exactly the matching id ends up default, e.g. ids [3, 7, 9] with id 7 give
					// false, true, false; if no id matches, none is default.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getId() == id) {
							list.get(i).setIsDefault(true);
						} else {
							list.get(i).setIsDefault(false);
						}
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Exception error) {
				((MyAddressActivtity) context).Toast("网络错误,请稍候重试!");
			}
		}, Return.class);
	}

	/**
	 * Shows a progress dialog while the delete request runs and dismisses it on both success and
	 * failure.
	 */
	void del(final Address address) {
		HashMap<String, Object> par = new HashMap<String, Object>();
		par.put("user_id", CookieUtil.getValue(context, User.class).getId());
		par.put("id", address.getId());
		TeaHttpSyncClient.post(context, HttpUrl.Address.DELETE, par, new HttpCallBack<Return>() {

			@Override
			public void onStartRequest() {
				((MyAddressActivtity) context).showDialog("正在删除,请稍候...");
			}

			@Override
			public void onSuccess(Return res) {
				((MyAddressActivtity) context).dismissDialog();
				if (res.getState() == 0) {
					// Removes the same Address object that was bound to the tapped row.
					list.remove(address);
					notifyDataSetChanged();
				} else {
					((MyAddressActivtity) context).Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception error) {
				((MyAddressActivtity) context).dismissDialog();
				((MyAddressActivtity) context).Toast("网络错误,请稍候重试!");
			}
		}, Return.class);
	}

}
