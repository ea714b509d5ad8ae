/*
 * A plain data holder that the list screens fill from server JSON and their adapters read back.
 * Every field is a String that starts null and stays null until its setter runs. No setter checks
 * or converts its value, so numbers, dates and flags arrive exactly as the server sent them. One
 * class serves several kinds of row, so most fields stay null in any given row. equals is not
 * overridden, so two rows with the same values are still different objects in a set or a list
 * search.
 */
package com.teldefen.other;

/**
 * One row of any list (user, notification or blog post); every value is kept as the server's string.
 */
public class GetterSetter {
    /**
     * Age, height and weight are text. Sorting or comparing them as numbers needs a parse first,
     * and an empty or non-numeric value would fail it.
     */
    private String age;
    private String byUser;
    private String country;
    private String cover_pic;
    private String description;
    private String dob;
    private String email;
    private String fbId;
    private String firstName;
    private String gender;
    private String hairColour;
    private String height;
    /**
     * id is one of several identifier fields, with userId, viewId, fbId and regId. Each is set on
     * its own and none is derived from another, so a row may carry one and leave the others null.
     */
    private String id;
    private String imageName;
    private String interest;
    private String lastName;
    private String like;
    private String name;
    private String onlineStatus;
    private String password;
    private String path;
    private String phoneNo;
    private String postContent;
    private String profile_pic;
    private String regId;
    private String short_bio;
    private String skinTone;
    private String status;
    private String time;
    private String type;
    private String userId;
    private String userName;
    private String view;
    private String viewId;
    private String viewedAt;
    private String weight;

    /**
     * Each getter returns the field as set, including null when its setter never ran, so a reader
     * that displays a value has to allow for null.
     */
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public void setByUser(String byUser) { this.byUser = byUser; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCover_pic() { return cover_pic; }
    public void setCover_pic(String cover_pic) { this.cover_pic = cover_pic; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public void setDob(String dob) { this.dob = dob; }
    public void setEmail(String email) { this.email = email; }
    public void setFbId(String fbId) { this.fbId = fbId; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setGender(String gender) { this.gender = gender; }
    public void setHairColour(String hairColour) { this.hairColour = hairColour; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public String getInterest() { return interest; }
    public void setInterest(String interest) { this.interest = interest; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setLike(String like) { this.like = like; }
    public String getName() { return name; }
    /**
     * name and userName are separate fields. Setting one leaves the other unchanged, so a row
     * filled under one key reads null from the other getter.
     */
    public void setName(String name) { this.name = name; }
    public void setOnlineStatus(String onlineStatus) { this.onlineStatus = onlineStatus; }
    public void setPassword(String password) { this.password = password; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public String getPostContent() { return postContent; }
    public void setPostContent(String postContent) { this.postContent = postContent; }
    public String getProfile_pic() { return profile_pic; }
    public void setProfile_pic(String profile_pic) { this.profile_pic = profile_pic; }
    public void setRegId(String regId) { this.regId = regId; }
    public String getShort_bio() { return short_bio; }
    public void setShort_bio(String short_bio) { this.short_bio = short_bio; }
    public void setSkinTone(String skinTone) { this.skinTone = skinTone; }
    public void setStatus(String status) { this.status = status; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setView(String view) { this.view = view; }
    public void setViewId(String viewId) { this.viewId = viewId; }
    public void setViewedAt(String viewedAt) { this.viewedAt = viewedAt; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
}
