/*
 * Shows one community post with its comments. The post is read from the "objkey" intent extra.
 * initHeader builds a header view with the author's avatar, nickname, signature, time, text, image
 * grid and counters, and attaches it above the comment list. initBottom wires the bottom buttons
 * and asks loveState for their current state. love and loveState use content type 1 here, comments
 * use type 7, and onResume requests the comments again each time. If the intent carries no post,
 * only the title is set.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.adapter.NoteImageAdapter;
import com.selranor.tea.model.Note;
import com.selranor.tea.template.TopActivity;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.DateTimeUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncRoundImageView;

/**
 * 社区详情
 */
public class NoteActivity extends TopActivity {
    /**
     * Set once in init and read by every other method. The bottom buttons get click listeners only
     * when it is non-null, so their onClick cases can rely on it.
     */
    Note note;
    ListView listview;
    @Override
    protected int contentView() {
        return R.layout.activity_note;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText("\u52a8\u6001\u8be6\u60c5");
        note = (Note)getIntent().getSerializableExtra("objkey");
        listview = (ListView)findViewById(R.id.note_listview);
        if(note!=null){
            initHeader(note);
            initBottom();
            // Action code 3 is sent with the list view, matching the call NewsActivity makes for
            // its own content.
            love(note.getId(), 1, 3, listview);
        }
    }
    
    void initBottom(){
        TextView college = (TextView)findViewById(R.id.bottom_college);
        TextView zan = (TextView)findViewById(R.id.bottom_zan);
        zan.setOnClickListener(this);
        college.setOnClickListener(this);
        findViewById(R.id.bottom_comment).setOnClickListener(this);
        findViewById(R.id.bottom_share).setOnClickListener(this);
        // The two text views are passed so loveState can show this post's current state on them.
        loveState(note.getId(), 1, zan, college);
    }
    
    void initHeader(Note item){
        View view = getLayoutInflater().inflate(R.layout.header_note,null);
        NoScrollGridView gridview = (NoScrollGridView)view.findViewById(R.id.note_image);
        TextView name = (TextView)view.findViewById(R.id.note_nickname);
        TextView signal = (TextView)view.findViewById(R.id.note_signal);
        TextView date = (TextView)view.findViewById(R.id.note_date);
        TextView content = (TextView)view.findViewById(R.id.note_content);
        TextView zan = (TextView)view.findViewById(R.id.note_zan);
        TextView share = (TextView)view.findViewById(R.id.note_share);
        TextView comment = (TextView)view.findViewById(R.id.note_comment);
        SyncRoundImageView icon = (SyncRoundImageView)view.findViewById(R.id.note_user_icon);
        // The avatar path from the post is appended to the HttpUrl.IMAGE base to form the full
        // image address.
        icon.setImageUrl(HttpUrl.IMAGE + note.getAvatar());
        name.setText(note.getNick_name());
        signal.setText(note.getSignature());
        date.setText(DateTimeUtil.getTimeFormatText(note.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
        // An empty or null body hides the text view entirely rather than leaving a blank gap.
        if(StringUtil.isNullOrEmpty(note.getContent())){
            content.setVisibility(View.GONE);
        }else{
            content.setText(note.getContent());
        }
        // A null image list and an empty one are treated the same: the grid is hidden.
        if(note.getImages()!=null && note.getImages().size()>0){
            gridview.setAdapter(new NoteImageAdapter(this, note.getImages()));
        }else{
            gridview.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns each count into text before it is passed to
        // setText.
        zan.setText(note.getZan()+"");
        comment.setText(note.getComment()+"");
        share.setText(note.getShare()+"");
        // The header must be added before an adapter is set; the null adapter then lets the header
        // show with no comment rows.
        listview.addHeaderView(view);
        listview.setAdapter(null);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(note!=null){
            // Runs on every return to the screen, so the comment list is requested again each
            // time.
            initComment(listview, note.getId(), 0, 7);
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Shares with an empty title and the post text as the body. The image is the cached
            // file for the author's avatar, found under CookieUtil's cache directory.
            case R.id.bottom_share:
                ((TeaApplication)getApplication()).showShare("", HttpUrl.webview(1, note.getId()), note.getContent(), "",CookieUtil.getCachedir()+FileUtil.modifiedFileName(HttpUrl.IMAGE+note.getAvatar()));
                break;
            case R.id.bottom_college:
                love(note.getId(), 1, 1, v);
                break;
            case R.id.bottom_zan:
                love(note.getId(), 1, 2, v);
                break;
            case R.id.bottom_comment:
                Bundle bundle = new Bundle();
                bundle.putInt("id", note.getId());
                // Comment type 7 matches the type onResume passes to initComment for this post.
                bundle.putInt("type", 7);
                jump(CommentActivity.class, bundle, false);
                break;
            default:super.onClick(v);
        }
    }
}
