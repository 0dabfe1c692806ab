/*
 * Keeps state passed between screens in public static fields, which any code can read or assign
 * and which last as long as the process. Nothing here synchronizes or resets them. Strings start
 * null, ints 0 and booleans false until some screen sets them, while the lists are created once up
 * front.
 */
package com.dorretro.application.utils;

import android.net.Uri;
import android.widget.TextView;

import com.dorretro.application.models.ChooseLanguage.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide mutable state shared between screens. k_Translation stays null until a translation set
 * has loaded.
 */
public class Constants {

    /**
     * Screen text is read through its getters, such as getEnterEmail, so reading it before a set
     * has loaded throws a NullPointerException.
     */
    public static Data.En k_Translation;

    /**
     * Ids of the post and users that the current screen acts on; each is null until set.
     */
    public static String k_postId, selectedUserId, selectedPostId, reportPostId, k_reportedUserId;
    // "-1" means the post owner is not known
    public static String ReportPostUserId = "-1";
    public static String categoryid, SpecificCategoryId, SpecificCategoryName, followingListSize,
            selectedFilter, pdfview, playVideo, title, body, k_editpostCover, coverImagePath,
            likeApiStatus, userIdFromHome;
    public static int categoryId, regionId, NEW_REGION_ID, VIEWED_ID, followerCount, currentFragment;

    // SessionManager key of the user's image URL; LoginActivity overwrites it with the URL itself
    public static String k_USERIMAGE = "userImage";
    public static String userId, userName, userEmail, userPhoneNumber, UserLanguage;

    /**
     * Created eagerly, so these lists are never null unless reassigned.
     */
    public static List<String> k_URIS = new ArrayList<>();
    public static List<String> k_VIDEOURIS = new ArrayList<>();
    public static List<Uri> mListUri = new ArrayList<>();
    public static List<String> mExistingFilesList = new ArrayList<>();
    public static List<String> k_NewPostTitles = new ArrayList<>();
    public static List<String> k_NewPostMaps = new ArrayList<>();
    public static List<String> k_NewPostImagesList = new ArrayList<>();

    public static long playbackPosition, videoPlayBackPosition;
    public static TextView tvLink, tvBio;

    public static boolean ComeFromNotification, isCameFromNotificationIntent, isNotification,
            isNotificationUserProfile, checkLanguageFrom, editComment, isVideoCompressing, k_editpost,
            specificUserProfile, UserComeFrom, islike, isCoverImageAdded, isComeFromNotFrag,
            isCameFromFullVideoViewActivity, isMappedForEditPost, k_checkspinneritemSelected,
            checkIfVideo, checkNo;
}
