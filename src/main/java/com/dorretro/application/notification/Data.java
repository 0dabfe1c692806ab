/*
 * Payload of a push notification: sender id, title, message and a type string. The empty
 * constructor lets a serializer build it by reflection, and the full one fills every field at
 * once. Nothing is checked or defaulted, so unset strings stay null and SenderId stays 0.
 */
package com.dorretro.application.notification;

public class Data {
    private int SenderId;
    private String Title, Message, NotificationType;

    public Data() {
    }

    public Data(int senderId, String title, String message, String notificationType) {
        SenderId = senderId;
        Title = title;
        Message = message;
        NotificationType = notificationType;
    }

    public int getSenderId() {
        return SenderId;
    }

    public void setSenderId(int senderId) {
        SenderId = senderId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }
}
