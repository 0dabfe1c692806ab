package com.dorretro.application.notification;

/**
 * Body of the fcm/send request: the payload under "data" and the receiver's token under "to".
 */
public class NotificationSender {

    public Data data;
    public String to;

    public NotificationSender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
