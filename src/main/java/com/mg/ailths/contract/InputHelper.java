package com.mg.ailths.contract;

/**
 * Voice input that fills a text field: the recognised text. The keyboard actions around it are LoadingView's.
 */
public interface InputHelper {

    void showSpeechText(String text);
}
