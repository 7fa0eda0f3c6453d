package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's message body: the content of an {@link EMMessage}.
 */
public abstract class EMMessageBody {
}
