package com.norrenia.thirdloginandshare.share;

/**
 * What is shared: its kind and its picture (a file path).
 */
public class ShareContent {

    public enum UrlType {
        Image
    }

    public UrlType type;
    public String thumb;
}
