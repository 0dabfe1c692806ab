/*
 * New-post reply type declaring no keys beyond status and action.
 */
package com.dorretro.application.models.newPost;

import com.dorretro.application.models.ApiResponse;

public class NewPostResponse extends ApiResponse {
}
