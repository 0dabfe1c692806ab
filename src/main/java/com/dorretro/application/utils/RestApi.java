/*
 * Builds one Retrofit client lazily and declares the backend's HTTP endpoints as methods of the
 * nested Api interface. Callers get the shared proxy from getService, call an Api method to obtain
 * a Call, and the request is only sent when execute() or enqueue() is called on that Call. Many
 * methods target the same PHP script and differ only in which query or form keys they send.
 * Retrofit leaves out any form, query or part parameter whose value is null.
 */
package com.dorretro.application.utils;

import com.dorretro.application.models.EditComment.Data;
import com.dorretro.application.models.NotificationResponse;
import com.dorretro.application.models.forgotPassword.Example;
import com.dorretro.application.models.listOfFollowers.Datum;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
import com.dorretro.application.models.newPost.NewPostResponse;
import com.dorretro.application.models.postDetail.Comment;
import com.dorretro.application.models.signUp.SignUpResponse;
import com.dorretro.application.models.ugc.BlockedUser;
import com.dorretro.application.models.ugc.UgcModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class RestApi {

    /**
     * Holds the proxy once built; it stays null until the first getService call and is then handed
     * out for every later call.
     */
    public static Api api;

    public static Api getService() {

        // The client is built only on the first call, so the timeouts, logging and base URL set
        // here apply to every request the app makes; changing them afterwards only takes effect if
        // api is reset to null.
        if (api == null) {
            //   HttpLoggingInterceptor enables logs in the logcat
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            //  Set the read and connection timeouts to 600 seconds
            httpClient.readTimeout(600, TimeUnit.SECONDS);
            httpClient.connectTimeout(600, TimeUnit.SECONDS);
            // Request bodies carry passwords and tokens, so only request lines are logged
            httpClient.addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC));
            // The base URL comes from the dorretro.api system property when it is set, otherwise
            // from the default given here; each relative path such as signIn.php is resolved
            // against it, and Retrofit rejects a base URL whose path does not end in a slash.
            // Retrofit asks converter factories in the order they are added, so
            // StringConverterFactory gets the first chance at every type and Gson handles what it
            // declines; Gson accepts any type, so adding it first would keep the other factory
            // from ever being consulted.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("dorretro.api", "https://travelapp.example/api/"))
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
            // create returns a dynamic proxy that builds each request from the annotations on Api;
            // an annotation mistake on a method surfaces when that method is first invoked.
            api = retrofit.create(Api.class);
        }

        return api;
    }

    public interface Api {

        /**
         * Credentials go as form fields in the request body rather than the URL, and the reply is
         * parsed into the login package's Example class.
         */
        @FormUrlEncoded
        @POST("signIn.php")
        Call<com.dorretro.application.models.login.Example> userLogin(@Field("email") String email,
                                                                    @Field("password") String password,
                                                                    @Field("lang") String lang,
                                                                    @Field("token") String token);


        /**
         * Registration sends every value as a form field; the Java parameter called name is sent
         * under the key image.
         */
        @FormUrlEncoded
        @POST("signUp.php")
        Call<SignUpResponse> signUp(@Field("lang") String lang,
                                    @Field("username") String username,
                                    @Field("email") String email,
                                    @Field("phone") String phone,
                                    @Field("password") String password,
                                    @Field("platform") String platform,
                                    @Field("device") String device,
                                    @Field("token") String token,
                                    @Field("image") String name);

        /**
         * forgotPassword.php receives only the email and lang, while resetPassword.php below
         * receives the email, the password and lang.
         */
        @FormUrlEncoded
        @POST("forgotPassword.php")
        Call<Example> ForgotPassword(@Field("email") String email,
                                     @Field("lang") String lang);


        @FormUrlEncoded
        @POST("resetPassword.php")
        Call<com.dorretro.application.models.resetPassword.Example> ResetPassword(@Field("email") String email,
                                                                                @Field("password") String password,
                                                                                @Field("lang") String lang);

        /**
         * userlogout and deleteUser send the same two keys, id and lang, to different scripts and
         * parse both replies into the same Signout Example type.
         */
        @FormUrlEncoded
        @POST("signOut.php")
        Call<com.dorretro.application.models.Signout.Example> userlogout(@Field("id") String userid,
                                                                       @Field("lang") String lang);

        /**
         * comment.php is shared by three calls told apart only by the keys sent: this one carries
         * delete, addcomment carries comment, and EditComment carries editComment. A null Boolean
         * here drops the delete key from the form.
         */
        @FormUrlEncoded
        @POST("comment.php")
        Call<com.dorretro.application.models.Addcomment.Example> deletecomment(@Field("commentId") String id,
                                                                             @Field("userId") String userId,
                                                                             @Field("postId") String postId,
                                                                             @Field("delete") Boolean delete,
                                                                             @Field("lang") String lang);

        @FormUrlEncoded
        @POST("deleteAccount.php")
        Call<com.dorretro.application.models.Signout.Example> deleteUser(@Field("id") String id,
                                                                       @Field("lang") String lang);


        @FormUrlEncoded
        @POST("comment.php")
        Call<com.dorretro.application.models.Addcomment.Data.Example> addcomment(@Field("userId") String userid,
                                                                               @Field("postId") String postId,
                                                                               @Field("comment") String comment,
                                                                               @Field("lang") String lang);

        /**
         * likePost.php is shared with postunLiked; the two differ only in sending the post ID
         * under like here and under unLike there.
         */
        @GET("likePost.php?")
        Call<com.dorretro.application.models.postliked.Example> postlike(@Query("userId") int userid,
                                                                       @Query("like") String postId,
                                                                       @Query("lang") String lang);

        @GET("likePost.php?")
        Call<com.dorretro.application.models.postliked.Example> postunLiked(@Query("userId") int userid,
                                                                          @Query("unLike") String postId,
                                                                          @Query("lang") String lang);

        /**
         * bookmark.php is shared by four calls that differ only in their keys: page and user here;
         * post, type and user in postBookmark; bookmarkId and type in postUnmark; userId, type and
         * post in postUnmarkAtHome.
         */
        @GET("bookmark.php?")
        Call<com.dorretro.application.models.listOfBookmark.Example> ListOfBookmark(@Query("page") int page,
                                                                                  @Query("user") String user,
                                                                                  @Query("lang") String lang);


        @GET("bookmark.php?")
        Call<com.dorretro.application.models.Saved.Example> postBookmark(@Query("post") String postId,
                                                                       @Query("type") String type,
                                                                       @Query("user") int userid,
                                                                       @Query("lang") String lang);


        @GET("bookmark.php?")
        Call<com.dorretro.application.models.Saved.Example> postUnmark(@Query("bookmarkId") String bookmarkId,
                                                                     @Query("type") String type,
                                                                     @Query("lang") String lang);

        @GET("bookmark.php?")
        Call<com.dorretro.application.models.Saved.Example> postUnmarkAtHome(@Query("userId") int userid,
                                                                           @Query("type") String type,
                                                                           @Query("post") String postId,
                                                                           @Query("lang") String lang);

        /**
         * multiDetails.php receives the user, the profile and the page; page is a String here, so
         * callers format the number themselves.
         */
        @GET("multiDetails.php?")
        Call<com.dorretro.application.models.UserDetail.Data.Example> UserDetail(@Query("user") String user,
                                                                               @Query("profile") String profile,
                                                                               @Query("page") String page,
                                                                               @Query("lang") String lang);


        /**
         * posts.php is shared with getPosts and postDetail; only this call sends myPosts and only
         * postDetail sends postId.
         */
        @GET("posts.php?")
        Call<com.dorretro.application.models.MyPost.Example> MyPost(@Query("userId") String userId,
                                                                  @Query("page") String page,
                                                                  @Query("myPosts") Boolean myPosts,
                                                                  @Query("lang") String lang);

        /**
         * follow.php is shared by followUser and unFollow, which differ only in whether the string
         * goes under follow or unfollow; user is an int in both.
         */
        @GET("follow.php?")
        Call<com.dorretro.application.models.userUpdate.Example> followUser(@Query("user") int user,
                                                                          @Query("follow") String follow,
                                                                          @Query("lang") String lang);

        @GET("follow.php?")
        Call<com.dorretro.application.models.userUpdate.Example> unFollow(@Query("user") int user,
                                                                        @Query("unfollow") String unfollow,
                                                                        @Query("lang") String lang);


        /**
         * Sends only the language key, without the lang key most other calls pass.
         */
        @GET("translate.php?")
        Call<com.dorretro.application.models.ChooseLanguage.Data.Example> Languages(@Query("language") String language);

        /**
         * Sends both keys, lang and language, together with the user id.
         */
        @FormUrlEncoded
        @POST("updateLanguage.php")
        Call<com.dorretro.application.models.UpdateLanguage.Example> UpdateLanguage(@Field("id") String id,
                                                                                  @Field("lang") String lang,
                                                                                  @Field("language") String language);


        /**
         * notifications.php receives the notification ID, and its reply reuses the UpdateLanguage
         * Example type.
         */
        @GET("notifications.php?")
        Call<com.dorretro.application.models.UpdateLanguage.Example> RemoveNotification(@Query("lang") String lang,
                                                                                      @Query("notificationId") String notificationId);


        //UpdateProfile

        @Multipart
        @POST("profileUpdate.php")
        Call<com.dorretro.application.models.UpdateProfile.Data.Example> updateUserProfile(
                @Part("id") int id,
                @Part("language") String language,
                @Part("username") String username,
                @Part("email") String email,
                @Part("phone") String phone,
                @Part("bio") String bio,
                @Part("link") String link,
                @Part MultipartBody.Part file,
                @Part("lang") String lang);


        /**
         * Same script and parts as updateUserProfile above minus the unnamed file part. In both,
         * every text value, the int id included, is turned into a part body by the converter
         * factories, while a MultipartBody.Part already carries its own name and headers.
         */
        @Multipart
        @POST("profileUpdate.php")
        Call<com.dorretro.application.models.UpdateProfile.Data.Example> updateUserProfileWithoutImage(
                @Part("id") int id,
                @Part("language") String language,
                @Part("username") String username,
                @Part("email") String email,
                @Part("phone") String phone,
                @Part("bio") String bio,
                @Part("link") String link,
                @Part("lang") String lang);

        /**
         * The home feed sends userId, page and lang as query keys and parses into the same
         * HomePosts Example type as the two category feeds further down.
         */
        @GET("posts.php")
        Call<com.dorretro.application.models.HomePosts.Example> getPosts(@Query("userId") String userId,
                                                                       @Query("page") String page,
                                                                       @Query("lang") String lang);

        /**
         * regions.php is shared by three calls told apart by their keys: this one sends id, type,
         * lang and the int viewedId, getCategoriesAgainstRegions sends id, lang and type, and
         * getRegions sends lang alone. All three parse into GetRegionCategoryResponse.
         */
        @GET("regions.php?")
        Call<GetRegionCategoryResponse> getRegionWisePost(@Query("id") int id,
                                                          @Query("type") String type,
                                                          @Query("lang") String lang,
                                                          @Query("viewedId") int viewedId);

        @GET("regions.php")
        Call<GetRegionCategoryResponse> getCategoriesAgainstRegions(@Query("id") int id,
                                                                    @Query("lang") String lang,
                                                                    @Query("type") String type);


        /**
         * Each element of a List<String> bound to a named part becomes its own part under that
         * same name, so three texts yield three parts named text[]; the MultipartBody.Part array
         * likewise adds one part per element. file is a separate unnamed part that carries its own
         * name.
         */
        @Multipart
        @POST("addPost1.php")
        Call<NewPostResponse> uploadPhotos(@Part("user") String user,
                                           @Part("introduction") String introduction,
                                           @Part("title") String title,
                                           @Part("subtitle") String subtitle,
                                           @Part MultipartBody.Part file,
                                           @Part("regionId") String region,
                                           @Part("categoryId") String category,
                                           @Part("text[]") List<String> listtext,
                                           @Part("map[]") List<String> listmap,
                                           @Part MultipartBody.Part[] photos,
                                           @Part("lang") String lang);

        /**
         * Same script as uploadPhotos but without the file part or lang, and with isEdit and
         * postId added.
         */
        @Multipart
        @POST("addPost1.php")
        Call<NewPostResponse> EditPostWithMedia(@Part("user") String user,
                                                 @Part("introduction") String introduction,
                                                 @Part("title") String title,
                                                 @Part("subtitle") String subtitle,
                                                 @Part("regionId") String region,
                                                 @Part("categoryId") String category,
                                                 @Part("text[]") List<String> listtext,
                                                 @Part("map[]") List<String> listmap,
                                                 @Part MultipartBody.Part[] photos,
                                                 @Part("isEdit") Boolean isEdit,
                                                 @Part("postId") String postid);


        /**
         * updatePost.php takes url[] as a third list next to text[] and map[], adds each prepared
         * part in the photos ArrayList one by one, and sends contentIds as a single string.
         */
        @Multipart
        @POST("updatePost.php")
        Call<NewPostResponse> EditExistingPost(@Part("user") String user,
                                                @Part("postId") String postId,
                                                @Part("introduction") String introduction,
                                                @Part("title") String title,
                                                @Part("subtitle") String subtitle,
                                                @Part("regionId") String region,
                                                @Part("categoryId") String category,
                                                @Part("isEdit") Boolean isEdit,

                                                @Part("text[]") List<String> listtext,
                                                @Part("map[]") List<String> listmap,
                                                @Part("url[]") List<String> listurl,
                                                @Part ArrayList<MultipartBody.Part> photos,

                                                @Part("lang") String lang,
                                                @Part("contentIds") String contentIds);



        /**
         * Same as EditExistingPost plus one named file part. A null file leaves that part out.
         */
        @Multipart
        @POST("updatePost.php")
        Call<NewPostResponse> EditExistingPostWithCover(@Part("user") String user,
                                                @Part("postId") String postId,
                                                @Part("introduction") String introduction,
                                                @Part("title") String title,
                                                @Part("subtitle") String subtitle,
                                                @Part("regionId") String region,
                                                @Part("categoryId") String category,
                                                @Part("isEdit") Boolean isEdit,

                                                @Part("text[]") List<String> listtext,
                                                @Part("map[]") List<String> listmap,
                                                @Part("url[]") List<String> listurl,
                                                @Part ArrayList<MultipartBody.Part> photos,

                                                @Part("lang") String lang,
                                                @Part MultipartBody.Part file,
                                                @Part("contentIds") String contentIds);

        /**
         * Same script as EditExistingPost with no photo or file parts; the parameter order
         * differs, but each value still goes under its own part name.
         */
        @Multipart
        @POST("updatePost.php")
        Call<NewPostResponse> EditPostNewWithoutMedia(@Part("user") String user,
                                                      @Part("introduction") String introduction,
                                                      @Part("title") String title,
                                                      @Part("subtitle") String subtitle,
                                                      @Part("regionId") String region,
                                                      @Part("categoryId") String category,
                                                      @Part("isEdit") Boolean isEdit,
                                                      @Part("postId") String postId,

                                                      @Part("url[]") List<String> listurl,
                                                      @Part("text[]") List<String> listtext,
                                                      @Part("map[]") List<String> listmap,
                                                      @Part("contentIds") String contentIds,
                                                      @Part("lang") String lang);


        /**
         * Sends the request as one raw body built from the String by the first converter factory
         * that accepts String, with no form or multipart encoding.
         */
        @POST("addPost1.php")
        Call<NewPostResponse> createPost(@Body String createPostRequest);

        /**
         * searchPost.php is shared with getLikeWisePost, which sends category and regionId instead
         * of filter and no lang; each call parses into a different model.
         */
        @FormUrlEncoded
        @POST("searchPost.php")
        Call<com.dorretro.application.models.SearchPostFilter.Example> getSearchPost(@Field("filter") String filter,
                                                                                   @Field("page") String page,
                                                                                   @Field("userId") String userId,
                                                                                   @Field("lang") String lang);

        @FormUrlEncoded
        @POST("searchPost.php")
        Call<com.dorretro.application.models.RegionWisePosts.Example> getLikeWisePost(@Field("category") String category,
                                                                                    @Field("page") String page,
                                                                                    @Field("userId") String userId,
                                                                                    @Field("regionId") String regionId);


        /**
         * posts.php again, here with postId selecting one post; the reply parses into the Example
         * class nested in the postDetail Comment model.
         */
        @GET("posts.php?")
        Call<Comment.Example> postDetail(@Query("postId") String postId,
                                         @Query("userId") String userId,
                                         @Query("lang") String lang);

        /**
         * The third comment.php call: commentId names the comment and the new text goes under
         * editComment.
         */
        @FormUrlEncoded
        @POST("comment.php")
        Call<Data.Example> EditComment(@Field("commentId") String commentId,
                                       @Field("userId") String userId,
                                       @Field("postId") String postId,
                                       @Field("editComment") String editComment,
                                       @Field("lang") String lang);


        /**
         * getRegions and getCategories each send only lang and parse into the same
         * GetRegionCategoryResponse.
         */
        @GET("regions.php")
        Call<GetRegionCategoryResponse> getRegions(@Query("lang") String lang);

        @GET("categories.php")
        Call<GetRegionCategoryResponse> getCategories(@Query("lang") String lang);

        /**
         * categories.php is shared by this call and the next two: this one sends id with userId,
         * getCategoryDetail sends userId and id, and the third adds the int viewed and region
         * keys. The last two parse into the same HomePosts Example as getPosts.
         */
        @GET("categories.php?")
        Call<com.dorretro.application.models.RelatedPosts.Example> RelatedPost(@Query("id") String id,
                                                                             @Query("userId") String userId,
                                                                             @Query("page") String page,
                                                                             @Query("lang") String lang);


        @GET("categories.php?")
        Call<com.dorretro.application.models.HomePosts.Example> getCategoryDetail(@Query("userId") String userId,
                                                                                @Query("page") String page,
                                                                                @Query("id") String id,
                                                                                @Query("lang") String lang);

        @GET("categories.php?")
        Call<com.dorretro.application.models.HomePosts.Example> getPostDetailAgainstSpecificRegionAndCategory(@Query("id") String id,
                                                                                                            @Query("page") String page,
                                                                                                            @Query("userId") String userId,
                                                                                                            @Query("lang") String lang,
                                                                                                            @Query("viewed") int viewed,
                                                                                                            @Query("region") int regionId);

        //search

        @FormUrlEncoded
        @POST("search.php")
        Call<com.dorretro.application.models.SearchUsers.Example> searchUsers(@Field("filter") String filter,
                                                                            @Field("page") int page,
                                                                            @Field("userId") String userId,
                                                                            @Field("lang") String lang);


        /**
         * The parameters travel in the URL query and nothing is bound to the body, so Retrofit
         * sends this POST with an empty body. getFollowers puts its int under followers while
         * getFollowing puts it under user, and both send the viewer under loggedIn.
         */
        @POST("followingList.php?")
        Call<Datum.Example>  getFollowers(@Query("followers") int followers,
                                              @Query("loggedIn") String userId,
                                              @Query("lang") String lang);

        @POST("followingList.php?")
        Call<Datum.Example>  getFollowing(@Query("user") int user,
                                              @Query("loggedIn") String loggedIn,
                                              @Query("lang") String lang);



        /**
         * visits.php receives postId and userId as form fields; postUnvisit also sends a type and
         * passes userId as an int.
         */
        @FormUrlEncoded
        @POST("visits.php")
        Call<com.dorretro.application.models.PostVisitsNew.Example> postVisitsNew(@Field("postId") String postId,
                                                                                @Field("userId") String userId,
                                                                                @Field("lang") String lang);

        @FormUrlEncoded
        @POST("visits.php")
        Call<com.dorretro.application.models.PostUnvisits.Example> postUnvisit(@Field("postId") String postId,
                                                                             @Field("userId") int userId,
                                                                             @Field("type") String type,
                                                                             @Field("lang") String lang);



        // UGC APIs --- start

        @FormUrlEncoded
        @POST("block.php?")
        Call<UgcModel> blockUnblockUser(
                @Field("blocked_id") String blocked_id,
                @Field("blocker_id") String blocker_id,
                @Field("action") String action);

        /**
         * The GET form of block.php expects a JSON array, which Gson parses straight into a List
         * of BlockedUser; the POST form above sends the blocked and blocker IDs with an action.
         */
        @GET("block.php?")
        Call<List<BlockedUser>> blockUserList(
                @Query("blocker_id") String blocker_id,
                @Query("action") String action);

        /**
         * reportUser sends the reporter and reported IDs plus an action and parses into the same
         * UgcModel as the block call.
         */
        @FormUrlEncoded
        @POST("reportUser.php")
        Call<UgcModel> reportUser(
                @Field("reporter") String reporter,
                @Field("reported") String reported,
                @Field("action") String action);

        /**
         * reportPost sends a category and a free-text description; its reply reuses the
         * PostUnvisits Example type.
         */
        @FormUrlEncoded
        @POST("reportPost.php")
        Call<com.dorretro.application.models.PostUnvisits.Example> reportPost(
                @Field("userId") String userId,
                @Field("post") String post,
                @Field("category") String category,
                @Field("description") String description,
                @Field("lang") String lang);


        /**
         * A different script from notifications.php above; it sends lang, userId and page, with
         * page as a string.
         */
        @GET("notifications_android.php?")
        Call<NotificationResponse> NotificationList(@Query("lang") String lang,
                                                    @Query("userId") String userId,
                                                    @Query("page") String page);
        // UGC -- end


    }

}
