/*
 * Serializable bean grouping two Summary entries, one Note and a list of Banner objects, each
 * behind a plain getter and setter.
 */
package com.selranor.tea.model;

import java.util.List;
import java.io.Serializable;

public class Home implements Serializable {

	private Summary teagarden;
	private Summary news;
	private Note note;
	/**
	 * Held by reference and null until setBanners is called.
	 */
	private List<Banner> banners;

	public Summary getTeagarden() {
		return teagarden;
	}

	public void setTeagarden(Summary teagarden) {
		this.teagarden = teagarden;
	}

	public Summary getNews() {
		return news;
	}

	public void setNews(Summary news) {
		this.news = news;
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
}
