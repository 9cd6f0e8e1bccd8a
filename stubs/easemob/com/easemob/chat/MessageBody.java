// Stand-in for the EaseMob IM SDK: body of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
