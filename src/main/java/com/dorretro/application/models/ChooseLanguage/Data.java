/*
 * Maps a JSON response of interface texts into Java objects through Gson. Each field's
 * @SerializedName gives the JSON key it is read from and written to, and Gson fills the private
 * fields directly by reflection rather than through the setters. Example models the outer object
 * with a Boolean status, a data object and an action string; Data holds three language blocks
 * under the keys "ru", "uz" and "en", all of the same En type; En holds one String per text key.
 * Any key absent from the JSON leaves its field null, so every getter here can return null.
 */
package com.dorretro.application.models.ChooseLanguage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Container for the three language blocks; it keeps no other state and nothing ties the blocks
 * together, so one may be present while the others are null. For input {"en":{"yes":"Yes"}} Gson
 * sets en to an En whose yes is "Yes" and every other En field null, while ru and uz stay null.
 */
public class Data {



    /**
     * Read from the "ru" key; the Java field name plays no part in matching, so renaming the field
     * keeps parsing intact while changing the annotation string does not.
     */
    @SerializedName("ru")
    @Expose
    private En ru;
    /**
     * Read from the "uz" key with the same En type as the other two blocks, so each language is
     * expected to supply the same set of text keys; keys this language's JSON omits stay null here
     * even when another block has them.
     */
    @SerializedName("uz")
    @Expose
    private En uz;
    @SerializedName("en")
    @Expose
    private En en;

    /**
     * Returns the stored block itself, not a copy, so setters called on the returned En change
     * what every holder of this Data sees; null when no "en" key was parsed and setEn has not been
     * called.
     */
    public En getEn() {
        return en;
    }

    /**
     * Replaces the whole English block; passing null removes it, and a Gson with default settings
     * then leaves the "en" key out when serializing, since it omits null fields unless
     * serializeNulls is enabled.
     */
    public void setEn(En en) {
        this.en = en;
    }

    /**
     * Same contract as getEn for the "ru" block: the live object or null.
     */
    public En getRu() {
        return ru;
    }

    /**
     * Replaces the "ru" block; Gson does not call this during parsing, it assigns the field
     * directly.
     */
    public void setRu(En ru) {
        this.ru = ru;
    }

    /**
     * Same contract as getEn for the "uz" block.
     */
    public En getUz() {
        return uz;
    }

    /**
     * Replaces the "uz" block; the En passed in need not come from this Data, although an En
     * created with new stays bound to whichever Data instance created it.
     */
    public void setUz(En uz) {
        this.uz = uz;
    }




    public class En {
        @SerializedName("and_text")
        private String andText;

        /**
         * The only accessor for andText; with no setter, the value comes only from deserialization
         * or reflection. It sits between field declarations, which Java allows because member
         * order inside a class does not affect access.
         */
        public String getAndText() {
            return andText;
        }

        /**
         * Read from "yes": input {"yes":"Yes"} stores "Yes", while {"yes":null} or a missing key
         * leaves null.
         */
        @SerializedName("yes")
        @Expose
        private String yes;

        /**
         * Read from "no". Gson's String handling turns a JSON number or boolean in this position
         * into its text, for example 5 into "5", while an object or array here makes parsing fail
         * with an exception.
         */
        @SerializedName("no")
        @Expose
        private String no;

        @SerializedName("sorry")
        @Expose
        private String sorry;

        /**
         * Read from "went_wrong"; since the key and the Java name differ, searching the code for
         * the key string finds only this annotation.
         */
        @SerializedName("went_wrong")
        @Expose
        private String wentWrong;

        @SerializedName("fb_login")
        @Expose
        private String fbLogin;

        @SerializedName("email_not_found")
        @Expose
        private String emailNotFound;

        @SerializedName("required")
        @Expose
        private String required;

        @SerializedName("login")
        @Expose
        private String login;

        @SerializedName("continue_with_fb")
        @Expose
        private String continueWithFb;

        @SerializedName("continue_with_google")
        @Expose
        private String continueWithGoogle;

        /**
         * Read from "signup". The onboarding texts that follow are five separate fields rather
         * than a list, so an entry such as "onboard_text6" would be dropped by Gson until a
         * matching field is added.
         */
        @SerializedName("signup")
        @Expose
        private String signup;








        /**
         * First of the numbered keys; each number maps to its own field, so onboard_text1 lands in
         * onboardText1 and so on, with no check that all five arrive.
         */
        @SerializedName("onboard_text1")
        @Expose
        private String onboardText1;

        @SerializedName("onboard_text2")
        @Expose
        private String onboardText2;

        @SerializedName("onboard_text3")
        @Expose
        private String onboardText3;

        @SerializedName("onboard_text4")
        @Expose
        private String onboardText4;

        @SerializedName("onboard_text5")
        @Expose
        private String onboardText5;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("password")
        @Expose
        private String password;

        @SerializedName("forgot_password")
        @Expose
        private String forgotPassword;

        @SerializedName("dont_have_an_account")
        @Expose
        private String dontHaveAnAccount;

        /**
         * Read from "enter_username". The prompt keys below, such as enter_password and
         * enter_full_name, are independent of the plain label keys like password and full_name;
         * each pair arrives and is stored separately.
         */
        @SerializedName("enter_username")
        @Expose
        private String enterUsername;

        @SerializedName("enter_password")
        @Expose
        private String enterPassword;

        @SerializedName("full_name")
        @Expose
        private String fullName;

        @SerializedName("phone_number")
        @Expose
        private String phoneNumber;

        @SerializedName("confirm_password")
        @Expose
        private String confirmPassword;

        @SerializedName("enter_full_name")
        @Expose
        private String enterFullName;

        @SerializedName("enter_phone_number")
        @Expose
        private String enterPhoneNumber;

        @SerializedName("enter_confirmation_password")
        @Expose
        private String enterConfirmationPassword;

        @SerializedName("password_mismatch")
        @Expose
        private String passwordMismatch;

        @SerializedName("add_a_title")
        @Expose
        private String addATitle;

        @SerializedName("add_a_subtitle")
        @Expose
        private String addASubtitle;

        @SerializedName("comments")
        @Expose
        private String comments;

        @SerializedName("write_comments")
        @Expose
        private String writeComments;

        @SerializedName("related_posts")
        @Expose
        private String relatedPosts;

        @SerializedName("report_post")
        @Expose
        private String reportPost;

        @SerializedName("enter_description")
        @Expose
        private String enterDescription;

        @SerializedName("select_report_category")
        @Expose
        private String selectReportCategory;

        /**
         * Start of four report keys, violence, abusive, not_travel_related and pornography; the
         * class offers no collection of them, so reading all four takes four getter calls.
         */
        @SerializedName("violence")
        @Expose
        private String violence;

        @SerializedName("abusive")
        @Expose
        private String abusive;

        @SerializedName("not_travel_related")
        @Expose
        private String notTravelRelated;

        @SerializedName("pornography")
        @Expose
        private String pornography;

        /**
         * Read from "select_category"; the category texts themselves come later, from
         * wildlife_and_nature onward.
         */
        @SerializedName("select_category")
        @Expose
        private String selectCategory;

        @SerializedName("done")
        @Expose
        private String done;

        @SerializedName("add_comment")
        @Expose
        private String addComment;

        @SerializedName("edit_comment")
        @Expose
        private String editComment;

        @SerializedName("cancel")
        @Expose
        private String cancel;

        @SerializedName("write_your_comment")
        @Expose
        private String writeYourComment;

        @SerializedName("create")
        @Expose
        private String create;

        @SerializedName("change_cover_image")
        @Expose
        private String changeCoverImage;

        @SerializedName("add_media")
        @Expose
        private String addMedia;

        @SerializedName("add_brief_intro")
        @Expose
        private String addBriefIntro;

        @SerializedName("select_region")
        @Expose
        private String selectRegion;

        @SerializedName("directions")
        @Expose
        private String directions;

        @SerializedName("title_for_the_media")
        @Expose
        private String titleForTheMedia;

        @SerializedName("select_from_the_following")
        @Expose
        private String selectFromTheFollowing;

        @SerializedName("gallery")
        @Expose
        private String gallery;

        @SerializedName("camera")
        @Expose
        private String camera;

        @SerializedName("delete_media")
        @Expose
        private String deleteMedia;

        @SerializedName("do_you_want_to_delete_this_media")
        @Expose
        private String doYouWantToDeleteThisMedia;

        @SerializedName("edit_map")
        @Expose
        private String editMap;

        /**
         * Read from "location"; like address below it, this is a single String, and En stores no
         * coordinates or other structured place data.
         */
        @SerializedName("location")
        @Expose
        private String location;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("search")
        @Expose
        private String search;

        @SerializedName("discover")
        @Expose
        private String discover;

        @SerializedName("all")
        @Expose
        private String all;

        @SerializedName("most_liked")
        @Expose
        private String mostLiked;

        @SerializedName("most_visited")
        @Expose
        private String mostVisited;

        @SerializedName("no_matching_posts")
        @Expose
        private String noMatchingPosts;

        /**
         * Read from "found"; it holds no count, and En performs no formatting or joining of
         * strings.
         */
        @SerializedName("found")
        @Expose
        private String found;

        @SerializedName("search_posts")
        @Expose
        private String searchPosts;

        @SerializedName("users")
        @Expose
        private String users;

        @SerializedName("follow")
        @Expose
        private String follow;

        @SerializedName("unfollow")
        @Expose
        private String unfollow;

        @SerializedName("following")
        @Expose
        private String following;

        @SerializedName("followers")
        @Expose
        private String followers;

        @SerializedName("app_settings")
        @Expose
        private String appSettings;

        @SerializedName("notifications")
        @Expose
        private String notifications;

        @SerializedName("my_posts")
        @Expose
        private String myPosts;

        @SerializedName("like")
        @Expose
        private String like;

        @SerializedName("visited")
        @Expose
        private String visited;

        @SerializedName("bookmark")
        @Expose
        private String bookmark;

        @SerializedName("edit_profile")
        @Expose
        private String editProfile;

        @SerializedName("bookmarks")
        @Expose
        private String bookmarks;

        @SerializedName("logout")
        @Expose
        private String logout;

        @SerializedName("do_you_want_to_delete_this_message")
        @Expose
        private String doYouWantToDeleteThisMessage;

        @SerializedName("no_comments")
        @Expose
        private String noComments;

        @SerializedName("post_comment_will_appear_here")
        @Expose
        private String postCommentWillAppearHere;

        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("bio")
        @Expose
        private String bio;

        @SerializedName("link")
        @Expose
        private String link;

        @SerializedName("save")
        @Expose
        private String save;

        @SerializedName("change_profile_picture")
        @Expose
        private String changeProfilePicture;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("enter_valid_email")
        @Expose
        private String enterValidEmail;

        @SerializedName("no_followers")
        @Expose
        private String noFollowers;

        @SerializedName("no_following")
        @Expose
        private String noFollowing;

        @SerializedName("no_bookmark_posts")
        @Expose
        private String noBookmarkPosts;

        @SerializedName("do_you_want_to_logout")
        @Expose
        private String doYouWantToLogout;

        @SerializedName("edit_this_message")
        @Expose
        private String editThisMessage;

        @SerializedName("delete_this_message")
        @Expose
        private String deleteThisMessage;

        @SerializedName("ok")
        @Expose
        private String ok;

        @SerializedName("change_language")
        @Expose
        private String changeLanguage;

        @SerializedName("settings")
        @Expose
        private String settings;

        @SerializedName("privacy_policy")
        @Expose
        private String privacyPolicy;

        @SerializedName("community_guidelines")
        @Expose
        private String communityGuidelines;

        @SerializedName("terms_of_service")
        @Expose
        private String termsOfService;

        @SerializedName("no_notifications")
        @Expose
        private String noNotifications;

        @SerializedName("notifications_will_appear_here")
        @Expose
        private String notificationsWillAppearHere;

        @SerializedName("leave_a_comment")
        @Expose
        private String leaveAComment;

        @SerializedName("edit_post")
        @Expose
        private String editPost;

        @SerializedName("uploading_post")
        @Expose
        private String uploadingPost;

        @SerializedName("editing_post")
        @Expose
        private String editingPost;

        @SerializedName("completed")
        @Expose
        private String completed;

        @SerializedName("finishing_process")
        @Expose
        private String finishingProcess;

        @SerializedName("add_post")
        @Expose
        private String addPost;

        @SerializedName("please_add_introduction_to_post")
        @Expose
        private String pleaseAddIntroductionToPost;

        /**
         * Start of the category keys: nine fields from wildlife_and_nature through hiking, each
         * read independently.
         */
        @SerializedName("wildlife_and_nature")
        @Expose
        private String wildlifeAndNature;

        @SerializedName("arts_and_culture")
        @Expose
        private String artsAndCulture;

        @SerializedName("cities")
        @Expose
        private String cities;

        @SerializedName("hotels")
        @Expose
        private String hotels;

        @SerializedName("ruins_and_ancient_places")
        @Expose
        private String ruinsAndAncientPlaces;

        @SerializedName("deserts_and_valleys")
        @Expose
        private String desertsAndValleys;

        @SerializedName("food_and_drink")
        @Expose
        private String foodAndDrink;

        @SerializedName("memorial_and_religious_buildings")
        @Expose
        private String memorialAndReligiousBuildings;

        @SerializedName("hiking")
        @Expose
        private String hiking;

        @SerializedName("andijan")
        @Expose
        private String andijan;

        @SerializedName("bukhara")
        @Expose
        private String bukhara;

        @SerializedName("khorezm")
        @Expose
        private String khorezm;

        @SerializedName("surkhandaryo")
        @Expose
        private String surkhandaryo;

        @SerializedName("tashkent")
        @Expose
        private String tashkent;

        @SerializedName("jizzakh")
        @Expose
        private String jizzakh;

        @SerializedName("kashkadaryo")
        @Expose
        private String kashkadaryo;

        @SerializedName("navoiy")
        @Expose
        private String navoiy;

        @SerializedName("sirdaryo")
        @Expose
        private String sirdaryo;

        @SerializedName("karakalpakstan")
        @Expose
        private String karakalpakstan;

        @SerializedName("namangan")
        @Expose
        private String namangan;

        @SerializedName("fergana")
        @Expose
        private String fergana;

        @SerializedName("samarkand")
        @Expose
        private String samarkand;

        @SerializedName("updating_profile")
        @Expose
        private String updatingProfile;

        @SerializedName("profile_updated")
        @Expose
        private String profileUpdated;

        @SerializedName("no_users_found")
        @Expose
        private String noUsersFound;

        @SerializedName("post_reported")
        @Expose
        private String postReported;

        @SerializedName("post_saved")
        @Expose
        private String postSaved;

        /**
         * Stored separately from post_saved; both keys are parsed and kept, and choosing between
         * them is not done in this class.
         */
        @SerializedName("post_saved_with_content")
        @Expose
        private String postSavedWithContent;

        @SerializedName("comment_saved")
        @Expose
        private String commentSaved;

        @SerializedName("comment_deleted")
        @Expose
        private String commentDeleted;

        @SerializedName("no_posts_available")
        @Expose
        private String noPostsAvailable;

        @SerializedName("view_location")
        @Expose
        private String viewLocation;

        /**
         * Read from "reset_code"; like code_mismatch below, it is only text, and En holds no code
         * value and compares nothing.
         */
        @SerializedName("reset_code")
        @Expose
        private String resetCode;

        @SerializedName("enter_reset_code")
        @Expose
        private String enterResetCode;

        @SerializedName("code_mismatch")
        @Expose
        private String codeMismatch;

        @SerializedName("need_restart")
        @Expose
        private String needRestart;

        /**
         * Titles and bodies come as separate keys, profile_blocked_title and profile_blocked_body,
         * and the same split holds for the profile_active, post_review, post_deleted and
         * report_user pairs below; a block can carry a title without its body, leaving the body
         * null.
         */
        @SerializedName("profile_blocked_title")
        @Expose
        private String profileBlockedTitle;

        @SerializedName("profile_blocked_body")
        @Expose
        private String profileBlockedBody;

        @SerializedName("profile_active_title")
        @Expose
        private String profileActiveTitle;

        @SerializedName("profile_active_body")
        @Expose
        private String profileActiveBody;

        @SerializedName("post_review_title")
        @Expose
        private String postReviewTitle;

        @SerializedName("post_review_body")
        @Expose
        private String postReviewBody;

        @SerializedName("post_deleted_title")
        @Expose
        private String postDeletedTitle;

        @SerializedName("post_deleted_body")
        @Expose
        private String postDeletedBody;

        @SerializedName("report_user_title")
        @Expose
        private String reportUserTitle;

        @SerializedName("report_user_body")
        @Expose
        private String reportUserBody;

        @SerializedName("enter_link")
        @Expose
        private String enterLink;

        @SerializedName("enter_bio")
        @Expose
        private String enterBio;

        /**
         * Key and field both spell the word with three s, "passsword"; Gson compares keys exactly,
         * so the annotation must keep the spelling the JSON uses or the field stays null.
         */
        @SerializedName("enter_email_for_forgot_passsword")
        @Expose
        private String enterEmailForForgotPasssword;

        @SerializedName("send_text")
        @Expose
        private String sendText;

        @SerializedName("reset_password")
        @Expose
        private String resetPassword;

        @SerializedName("new_password")
        @Expose
        private String newPassword;

        @SerializedName("enter_email")
        @Expose
        private String enterEmail;

        @SerializedName("enter_new_password")
        @Expose
        private String enterNewPassword;

        /**
         * Last field before the accessors; termsText, declared at the end of the class after its
         * getter, also belongs to this set.
         */
        @SerializedName("minimum_password")
        @Expose
        private String minimumPassword;

    /**
     * From here each getter returns its field as parsed or as last set, and each setter overwrites
     * it on this instance only. Gson neither calls nor needs them, so logic added to a setter does
     * not run during parsing.
     */
    public String getYes() {
        return yes;
    }

    /**
     * Changes only this language block; the same key in the other two blocks of the enclosing Data
     * keeps its own value.
     */
    public void setYes(String yes) {
        this.yes = yes;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSorry() {
        return sorry;
    }

    public void setSorry(String sorry) {
        this.sorry = sorry;
    }

    /**
     * Returns null both when "went_wrong" was absent and when it was JSON null; the two cases
     * cannot be told apart from this object.
     */
    public String getWentWrong() {
        return wentWrong;
    }

    public void setWentWrong(String wentWrong) {
        this.wentWrong = wentWrong;
    }

    public String getFbLogin() {
        return fbLogin;
    }

    public void setFbLogin(String fbLogin) {
        this.fbLogin = fbLogin;
    }

    public String getEmailNotFound() {
        return emailNotFound;
    }

    public void setEmailNotFound(String emailNotFound) {
        this.emailNotFound = emailNotFound;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getContinueWithFb() {
        return continueWithFb;
    }

    public void setContinueWithFb(String continueWithFb) {
        this.continueWithFb = continueWithFb;
    }

    public String getContinueWithGoogle() {
        return continueWithGoogle;
    }

    public void setContinueWithGoogle(String continueWithGoogle) {
        this.continueWithGoogle = continueWithGoogle;
    }

    public String getSignup() {
        return signup;
    }

    public void setSignup(String signup) {
        this.signup = signup;
    }

    /**
     * The five onboarding getters return independent values; reading them in order yields null for
     * any number the JSON left out.
     */
    public String getOnboardText1() {
        return onboardText1;
    }

    public void setOnboardText1(String onboardText1) {
        this.onboardText1 = onboardText1;
    }

    public String getOnboardText2() {
        return onboardText2;
    }

    public void setOnboardText2(String onboardText2) {
        this.onboardText2 = onboardText2;
    }

    public String getOnboardText3() {
        return onboardText3;
    }

    public void setOnboardText3(String onboardText3) {
        this.onboardText3 = onboardText3;
    }

    public String getOnboardText4() {
        return onboardText4;
    }

    public void setOnboardText4(String onboardText4) {
        this.onboardText4 = onboardText4;
    }

    public String getOnboardText5() {
        return onboardText5;
    }

    public void setOnboardText5(String onboardText5) {
        this.onboardText5 = onboardText5;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getForgotPassword() {
        return forgotPassword;
    }

    public void setForgotPassword(String forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public String getDontHaveAnAccount() {
        return dontHaveAnAccount;
    }

    public void setDontHaveAnAccount(String dontHaveAnAccount) {
        this.dontHaveAnAccount = dontHaveAnAccount;
    }

    public String getEnterUsername() {
        return enterUsername;
    }

    public void setEnterUsername(String enterUsername) {
        this.enterUsername = enterUsername;
    }

    public String getEnterPassword() {
        return enterPassword;
    }

    public void setEnterPassword(String enterPassword) {
        this.enterPassword = enterPassword;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getEnterFullName() {
        return enterFullName;
    }

    public void setEnterFullName(String enterFullName) {
        this.enterFullName = enterFullName;
    }

    public String getEnterPhoneNumber() {
        return enterPhoneNumber;
    }

    public void setEnterPhoneNumber(String enterPhoneNumber) {
        this.enterPhoneNumber = enterPhoneNumber;
    }

    public String getEnterConfirmationPassword() {
        return enterConfirmationPassword;
    }

    public void setEnterConfirmationPassword(String enterConfirmationPassword) {
        this.enterConfirmationPassword = enterConfirmationPassword;
    }

    public String getPasswordMismatch() {
        return passwordMismatch;
    }

    public void setPasswordMismatch(String passwordMismatch) {
        this.passwordMismatch = passwordMismatch;
    }

    public String getAddATitle() {
        return addATitle;
    }

    public void setAddATitle(String addATitle) {
        this.addATitle = addATitle;
    }

    public String getAddASubtitle() {
        return addASubtitle;
    }

    public void setAddASubtitle(String addASubtitle) {
        this.addASubtitle = addASubtitle;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getWriteComments() {
        return writeComments;
    }

    public void setWriteComments(String writeComments) {
        this.writeComments = writeComments;
    }

    public String getRelatedPosts() {
        return relatedPosts;
    }

    public void setRelatedPosts(String relatedPosts) {
        this.relatedPosts = relatedPosts;
    }

    public String getReportPost() {
        return reportPost;
    }

    public void setReportPost(String reportPost) {
        this.reportPost = reportPost;
    }

    public String getEnterDescription() {
        return enterDescription;
    }

    public void setEnterDescription(String enterDescription) {
        this.enterDescription = enterDescription;
    }

    public String getSelectReportCategory() {
        return selectReportCategory;
    }

    public void setSelectReportCategory(String selectReportCategory) {
        this.selectReportCategory = selectReportCategory;
    }

    /**
     * Returns only the text from "violence"; En keeps no identifier or code alongside it.
     */
    public String getViolence() {
        return violence;
    }

    public void setViolence(String violence) {
        this.violence = violence;
    }

    public String getAbusive() {
        return abusive;
    }

    public void setAbusive(String abusive) {
        this.abusive = abusive;
    }

    public String getNotTravelRelated() {
        return notTravelRelated;
    }

    public void setNotTravelRelated(String notTravelRelated) {
        this.notTravelRelated = notTravelRelated;
    }

    public String getPornography() {
        return pornography;
    }

    public void setPornography(String pornography) {
        this.pornography = pornography;
    }

    public String getSelectCategory() {
        return selectCategory;
    }

    public void setSelectCategory(String selectCategory) {
        this.selectCategory = selectCategory;
    }

    public String getDone() {
        return done;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public String getAddComment() {
        return addComment;
    }

    public void setAddComment(String addComment) {
        this.addComment = addComment;
    }

    public String getEditComment() {
        return editComment;
    }

    public void setEditComment(String editComment) {
        this.editComment = editComment;
    }

    /**
     * Returns the "cancel" text; nothing here falls back to "no" or any other key when it is null.
     */
    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getWriteYourComment() {
        return writeYourComment;
    }

    public void setWriteYourComment(String writeYourComment) {
        this.writeYourComment = writeYourComment;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getChangeCoverImage() {
        return changeCoverImage;
    }

    public void setChangeCoverImage(String changeCoverImage) {
        this.changeCoverImage = changeCoverImage;
    }

    public String getAddMedia() {
        return addMedia;
    }

    public void setAddMedia(String addMedia) {
        this.addMedia = addMedia;
    }

    public String getAddBriefIntro() {
        return addBriefIntro;
    }

    public void setAddBriefIntro(String addBriefIntro) {
        this.addBriefIntro = addBriefIntro;
    }

    public String getSelectRegion() {
        return selectRegion;
    }

    public void setSelectRegion(String selectRegion) {
        this.selectRegion = selectRegion;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getTitleForTheMedia() {
        return titleForTheMedia;
    }

    public void setTitleForTheMedia(String titleForTheMedia) {
        this.titleForTheMedia = titleForTheMedia;
    }

    public String getSelectFromTheFollowing() {
        return selectFromTheFollowing;
    }

    public void setSelectFromTheFollowing(String selectFromTheFollowing) {
        this.selectFromTheFollowing = selectFromTheFollowing;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getDeleteMedia() {
        return deleteMedia;
    }

    public void setDeleteMedia(String deleteMedia) {
        this.deleteMedia = deleteMedia;
    }

    public String getDoYouWantToDeleteThisMedia() {
        return doYouWantToDeleteThisMedia;
    }

    public void setDoYouWantToDeleteThisMedia(String doYouWantToDeleteThisMedia) {
        this.doYouWantToDeleteThisMedia = doYouWantToDeleteThisMedia;
    }

    public String getEditMap() {
        return editMap;
    }

    public void setEditMap(String editMap) {
        this.editMap = editMap;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getDiscover() {
        return discover;
    }

    public void setDiscover(String discover) {
        this.discover = discover;
    }

    /**
     * Returns the "all" text; like every getter here it does not fall back to another language
     * block when the value is null.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getMostLiked() {
        return mostLiked;
    }

    public void setMostLiked(String mostLiked) {
        this.mostLiked = mostLiked;
    }

    public String getMostVisited() {
        return mostVisited;
    }

    public void setMostVisited(String mostVisited) {
        this.mostVisited = mostVisited;
    }

    public String getNoMatchingPosts() {
        return noMatchingPosts;
    }

    public void setNoMatchingPosts(String noMatchingPosts) {
        this.noMatchingPosts = noMatchingPosts;
    }

    public String getFound() {
        return found;
    }

    public void setFound(String found) {
        this.found = found;
    }

    public String getSearchPosts() {
        return searchPosts;
    }

    public void setSearchPosts(String searchPosts) {
        this.searchPosts = searchPosts;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getUnfollow() {
        return unfollow;
    }

    public void setUnfollow(String unfollow) {
        this.unfollow = unfollow;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(String appSettings) {
        this.appSettings = appSettings;
    }

    public String getNotifications() {
        return notifications;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    public String getMyPosts() {
        return myPosts;
    }

    public void setMyPosts(String myPosts) {
        this.myPosts = myPosts;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getEditProfile() {
        return editProfile;
    }

    public void setEditProfile(String editProfile) {
        this.editProfile = editProfile;
    }

    public String getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getDoYouWantToDeleteThisMessage() {
        return doYouWantToDeleteThisMessage;
    }

    public void setDoYouWantToDeleteThisMessage(String doYouWantToDeleteThisMessage) {
        this.doYouWantToDeleteThisMessage = doYouWantToDeleteThisMessage;
    }

    public String getNoComments() {
        return noComments;
    }

    public void setNoComments(String noComments) {
        this.noComments = noComments;
    }

    public String getPostCommentWillAppearHere() {
        return postCommentWillAppearHere;
    }

    public void setPostCommentWillAppearHere(String postCommentWillAppearHere) {
        this.postCommentWillAppearHere = postCommentWillAppearHere;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getChangeProfilePicture() {
        return changeProfilePicture;
    }

    public void setChangeProfilePicture(String changeProfilePicture) {
        this.changeProfilePicture = changeProfilePicture;
    }

    /**
     * Returns the "name" text stored in this block, not a name for the En object or its language;
     * nothing in En records which language it holds, which is known only from the Data field it
     * was read from.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnterValidEmail() {
        return enterValidEmail;
    }

    public void setEnterValidEmail(String enterValidEmail) {
        this.enterValidEmail = enterValidEmail;
    }

    public String getNoFollowers() {
        return noFollowers;
    }

    public void setNoFollowers(String noFollowers) {
        this.noFollowers = noFollowers;
    }

    public String getNoFollowing() {
        return noFollowing;
    }

    public void setNoFollowing(String noFollowing) {
        this.noFollowing = noFollowing;
    }

    public String getNoBookmarkPosts() {
        return noBookmarkPosts;
    }

    public void setNoBookmarkPosts(String noBookmarkPosts) {
        this.noBookmarkPosts = noBookmarkPosts;
    }

    public String getDoYouWantToLogout() {
        return doYouWantToLogout;
    }

    public void setDoYouWantToLogout(String doYouWantToLogout) {
        this.doYouWantToLogout = doYouWantToLogout;
    }

    public String getEditThisMessage() {
        return editThisMessage;
    }

    public void setEditThisMessage(String editThisMessage) {
        this.editThisMessage = editThisMessage;
    }

    public String getDeleteThisMessage() {
        return deleteThisMessage;
    }

    public void setDeleteThisMessage(String deleteThisMessage) {
        this.deleteThisMessage = deleteThisMessage;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getChangeLanguage() {
        return changeLanguage;
    }

    public void setChangeLanguage(String changeLanguage) {
        this.changeLanguage = changeLanguage;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getCommunityGuidelines() {
        return communityGuidelines;
    }

    public void setCommunityGuidelines(String communityGuidelines) {
        this.communityGuidelines = communityGuidelines;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public void setTermsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
    }

    public String getNoNotifications() {
        return noNotifications;
    }

    public void setNoNotifications(String noNotifications) {
        this.noNotifications = noNotifications;
    }

    public String getNotificationsWillAppearHere() {
        return notificationsWillAppearHere;
    }

    public void setNotificationsWillAppearHere(String notificationsWillAppearHere) {
        this.notificationsWillAppearHere = notificationsWillAppearHere;
    }

    public String getLeaveAComment() {
        return leaveAComment;
    }

    public void setLeaveAComment(String leaveAComment) {
        this.leaveAComment = leaveAComment;
    }

    public String getEditPost() {
        return editPost;
    }

    public void setEditPost(String editPost) {
        this.editPost = editPost;
    }

    public String getUploadingPost() {
        return uploadingPost;
    }

    public void setUploadingPost(String uploadingPost) {
        this.uploadingPost = uploadingPost;
    }

    public String getEditingPost() {
        return editingPost;
    }

    public void setEditingPost(String editingPost) {
        this.editingPost = editingPost;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getFinishingProcess() {
        return finishingProcess;
    }

    public void setFinishingProcess(String finishingProcess) {
        this.finishingProcess = finishingProcess;
    }

    public String getAddPost() {
        return addPost;
    }

    public void setAddPost(String addPost) {
        this.addPost = addPost;
    }

    public String getPleaseAddIntroductionToPost() {
        return pleaseAddIntroductionToPost;
    }

    public void setPleaseAddIntroductionToPost(String pleaseAddIntroductionToPost) {
        this.pleaseAddIntroductionToPost = pleaseAddIntroductionToPost;
    }

    public String getWildlifeAndNature() {
        return wildlifeAndNature;
    }

    public void setWildlifeAndNature(String wildlifeAndNature) {
        this.wildlifeAndNature = wildlifeAndNature;
    }

    public String getArtsAndCulture() {
        return artsAndCulture;
    }

    public void setArtsAndCulture(String artsAndCulture) {
        this.artsAndCulture = artsAndCulture;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public String getHotels() {
        return hotels;
    }

    public void setHotels(String hotels) {
        this.hotels = hotels;
    }

    public String getRuinsAndAncientPlaces() {
        return ruinsAndAncientPlaces;
    }

    public void setRuinsAndAncientPlaces(String ruinsAndAncientPlaces) {
        this.ruinsAndAncientPlaces = ruinsAndAncientPlaces;
    }

    public String getDesertsAndValleys() {
        return desertsAndValleys;
    }

    public void setDesertsAndValleys(String desertsAndValleys) {
        this.desertsAndValleys = desertsAndValleys;
    }

    public String getFoodAndDrink() {
        return foodAndDrink;
    }

    public void setFoodAndDrink(String foodAndDrink) {
        this.foodAndDrink = foodAndDrink;
    }

    public String getMemorialAndReligiousBuildings() {
        return memorialAndReligiousBuildings;
    }

    public void setMemorialAndReligiousBuildings(String memorialAndReligiousBuildings) {
        this.memorialAndReligiousBuildings = memorialAndReligiousBuildings;
    }

    public String getHiking() {
        return hiking;
    }

    public void setHiking(String hiking) {
        this.hiking = hiking;
    }

    /**
     * The thirteen region getters run from here to getSamarkand, one per key, in the same order as
     * their fields.
     */
    public String getAndijan() {
        return andijan;
    }

    public void setAndijan(String andijan) {
        this.andijan = andijan;
    }

    public String getBukhara() {
        return bukhara;
    }

    public void setBukhara(String bukhara) {
        this.bukhara = bukhara;
    }

    public String getKhorezm() {
        return khorezm;
    }

    public void setKhorezm(String khorezm) {
        this.khorezm = khorezm;
    }

    public String getSurkhandaryo() {
        return surkhandaryo;
    }

    public void setSurkhandaryo(String surkhandaryo) {
        this.surkhandaryo = surkhandaryo;
    }

    public String getTashkent() {
        return tashkent;
    }

    public void setTashkent(String tashkent) {
        this.tashkent = tashkent;
    }

    public String getJizzakh() {
        return jizzakh;
    }

    public void setJizzakh(String jizzakh) {
        this.jizzakh = jizzakh;
    }

    public String getKashkadaryo() {
        return kashkadaryo;
    }

    public void setKashkadaryo(String kashkadaryo) {
        this.kashkadaryo = kashkadaryo;
    }

    public String getNavoiy() {
        return navoiy;
    }

    public void setNavoiy(String navoiy) {
        this.navoiy = navoiy;
    }

    public String getSirdaryo() {
        return sirdaryo;
    }

    public void setSirdaryo(String sirdaryo) {
        this.sirdaryo = sirdaryo;
    }

    public String getKarakalpakstan() {
        return karakalpakstan;
    }

    public void setKarakalpakstan(String karakalpakstan) {
        this.karakalpakstan = karakalpakstan;
    }

    public String getNamangan() {
        return namangan;
    }

    public void setNamangan(String namangan) {
        this.namangan = namangan;
    }

    public String getFergana() {
        return fergana;
    }

    public void setFergana(String fergana) {
        this.fergana = fergana;
    }

    public String getSamarkand() {
        return samarkand;
    }

    public void setSamarkand(String samarkand) {
        this.samarkand = samarkand;
    }

    public String getUpdatingProfile() {
        return updatingProfile;
    }

    public void setUpdatingProfile(String updatingProfile) {
        this.updatingProfile = updatingProfile;
    }

    public String getProfileUpdated() {
        return profileUpdated;
    }

    public void setProfileUpdated(String profileUpdated) {
        this.profileUpdated = profileUpdated;
    }

    public String getNoUsersFound() {
        return noUsersFound;
    }

    public void setNoUsersFound(String noUsersFound) {
        this.noUsersFound = noUsersFound;
    }

    public String getPostReported() {
        return postReported;
    }

    public void setPostReported(String postReported) {
        this.postReported = postReported;
    }

    public String getPostSaved() {
        return postSaved;
    }

    public void setPostSaved(String postSaved) {
        this.postSaved = postSaved;
    }

    /**
     * Returns the "post_saved_with_content" text exactly as stored; this class does no
     * substitution or formatting on it.
     */
    public String getPostSavedWithContent() {
        return postSavedWithContent;
    }

    public void setPostSavedWithContent(String postSavedWithContent) {
        this.postSavedWithContent = postSavedWithContent;
    }

    public String getCommentSaved() {
        return commentSaved;
    }

    public void setCommentSaved(String commentSaved) {
        this.commentSaved = commentSaved;
    }

    public String getCommentDeleted() {
        return commentDeleted;
    }

    public void setCommentDeleted(String commentDeleted) {
        this.commentDeleted = commentDeleted;
    }

    public String getNoPostsAvailable() {
        return noPostsAvailable;
    }

    public void setNoPostsAvailable(String noPostsAvailable) {
        this.noPostsAvailable = noPostsAvailable;
    }

    public String getViewLocation() {
        return viewLocation;
    }

    public void setViewLocation(String viewLocation) {
        this.viewLocation = viewLocation;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public String getEnterResetCode() {
        return enterResetCode;
    }

    public void setEnterResetCode(String enterResetCode) {
        this.enterResetCode = enterResetCode;
    }

    public String getCodeMismatch() {
        return codeMismatch;
    }

    public void setCodeMismatch(String codeMismatch) {
        this.codeMismatch = codeMismatch;
    }

    /**
     * Returns the "need_restart" text; the class itself triggers nothing and only holds the
     * string.
     */
    public String getNeedRestart() {
        return needRestart;
    }

    public void setNeedRestart(String needRestart) {
        this.needRestart = needRestart;
    }

    public String getProfileBlockedTitle() {
        return profileBlockedTitle;
    }

    public void setProfileBlockedTitle(String profileBlockedTitle) {
        this.profileBlockedTitle = profileBlockedTitle;
    }

    public String getProfileBlockedBody() {
        return profileBlockedBody;
    }

    public void setProfileBlockedBody(String profileBlockedBody) {
        this.profileBlockedBody = profileBlockedBody;
    }

    public String getProfileActiveTitle() {
        return profileActiveTitle;
    }

    public void setProfileActiveTitle(String profileActiveTitle) {
        this.profileActiveTitle = profileActiveTitle;
    }

    public String getProfileActiveBody() {
        return profileActiveBody;
    }

    public void setProfileActiveBody(String profileActiveBody) {
        this.profileActiveBody = profileActiveBody;
    }

    public String getPostReviewTitle() {
        return postReviewTitle;
    }

    public void setPostReviewTitle(String postReviewTitle) {
        this.postReviewTitle = postReviewTitle;
    }

    public String getPostReviewBody() {
        return postReviewBody;
    }

    public void setPostReviewBody(String postReviewBody) {
        this.postReviewBody = postReviewBody;
    }

    public String getPostDeletedTitle() {
        return postDeletedTitle;
    }

    public void setPostDeletedTitle(String postDeletedTitle) {
        this.postDeletedTitle = postDeletedTitle;
    }

    public String getPostDeletedBody() {
        return postDeletedBody;
    }

    public void setPostDeletedBody(String postDeletedBody) {
        this.postDeletedBody = postDeletedBody;
    }

    public String getReportUserTitle() {
        return reportUserTitle;
    }

    public void setReportUserTitle(String reportUserTitle) {
        this.reportUserTitle = reportUserTitle;
    }

    public String getReportUserBody() {
        return reportUserBody;
    }

    public void setReportUserBody(String reportUserBody) {
        this.reportUserBody = reportUserBody;
    }

    public String getEnterLink() {
        return enterLink;
    }

    public void setEnterLink(String enterLink) {
        this.enterLink = enterLink;
    }

    public String getEnterBio() {
        return enterBio;
    }

    public void setEnterBio(String enterBio) {
        this.enterBio = enterBio;
    }

    /**
     * The accessor names keep the three-s spelling of the field, so a search for "ForgotPassword"
     * will not find them.
     */
    public String getEnterEmailForForgotPasssword() {
        return enterEmailForForgotPasssword;
    }

    public void setEnterEmailForForgotPasssword(String enterEmailForForgotPasssword) {
        this.enterEmailForForgotPasssword = enterEmailForForgotPasssword;
    }

    public String getSendText() {
        return sendText;
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public String getResetPassword() {
        return resetPassword;
    }

    public void setResetPassword(String resetPassword) {
        this.resetPassword = resetPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getEnterEmail() {
        return enterEmail;
    }

    public void setEnterEmail(String enterEmail) {
        this.enterEmail = enterEmail;
    }

    public String getEnterNewPassword() {
        return enterNewPassword;
    }

    public void setEnterNewPassword(String enterNewPassword) {
        this.enterNewPassword = enterNewPassword;
    }

    /**
     * Returns the "minimum_password" text; no minimum length is stored or checked here, only the
     * string.
     */
    public String getMinimumPassword() {
        return minimumPassword;
    }

    public void setMinimumPassword(String minimumPassword) {
        this.minimumPassword = minimumPassword;
    }

    /**
     * Reads termsText, which is declared after this method; Java resolves fields anywhere in the
     * class body, so the order compiles. There is no setter, so the value comes from the
     * "terms_text" key only.
     */
    public String getTermsText() {
        return termsText;
    }

        @SerializedName("terms_text")
        @Expose
        private String termsText;

    }
    /**
     * The outer response object: status, the Data with the three language blocks, and an action
     * string. It is an inner, non-static class of Data while also holding a Data, so creating one
     * with new needs an existing Data, as in data.new Example(), and that enclosing Data is
     * separate from the one in the data field. A chain such as example.getData().getEn().getYes()
     * meets three places where null can appear: data, en and yes.
     */
    public class Example{

    /**
     * Boxed Boolean, so a missing "status" key leaves null rather than false; writing if
     * (getStatus()) then throws NullPointerException on unboxing, while
     * Boolean.TRUE.equals(getStatus()) treats null as false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Read from "data" into a Data, whose own "ru", "uz" and "en" keys fill its three blocks in
     * turn.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Read from "action" as free text; nothing here checks it against a set of allowed values.
     */
    @SerializedName("action")
    @Expose
    private String action;

    /**
     * Returns TRUE, FALSE or null; null arises as described at the field.
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * Accepts null as well as either Boolean value, so later readers of getStatus must handle all
     * three.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the nested Data itself, so edits made through its setters change what this Example
     * holds.
     */
    public Data getData() {
        return data;
    }

    /**
     * Replaces the nested Data; passing null makes getData return null, which removes all three
     * language blocks at once.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns the action text, or null when the key was missing.
     */
    public String getAction() {
        return action;
    }

    /**
     * Overwrites the action text; Gson does not call it when parsing.
     */
    public void setAction(String action) {
        this.action = action;
    }

}

}
