package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's EMOptions, handed to {@link EMClient#init}. This stand-in has no settings:
 * it always logs the last user back in (the SDK's default).
 */
public class EMOptions {
}
