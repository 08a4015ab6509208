// Stand-in for the easemob chat SDK, which can't be had here: the body of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
