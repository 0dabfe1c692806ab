/*
 * Gson model for one post record: each field is filled from the JSON key named in its
 * @SerializedName and the getters only read those values back, so an absent key leaves a String
 * null and a boolean false.
 */
package com.dorretro.application.utils;

import com.google.gson.annotations.SerializedName;

public class PostsItem {

	@SerializedName("body")
	private String body;

	@SerializedName("isUserFollowed")
	private boolean isUserFollowed;

	public boolean isIsUserFollowed() {
		return isUserFollowed;
	}

	@SerializedName("isPostDetail")
	private boolean isPostDetail;

	public boolean isIsPostDetail() {
		return isPostDetail;
	}

	@SerializedName("id")
	private String id;

	@SerializedName("user")
	private String user;

	@SerializedName("title")
	private String title;
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getUser() {
		return user;
	}
}
