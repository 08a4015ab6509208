// Stand-in for the easemob chat SDK, which can't be had here: the body of a location message
// (the app only sends text, so it is never filled here).
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
}
