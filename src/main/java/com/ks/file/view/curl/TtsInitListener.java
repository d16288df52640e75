package com.ks.file.view.curl;

import android.speech.tts.TextToSpeech;

/**
 * Once the engine is ready, reads the page being shown.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final CurlTextActivity activity;

    TtsInitListener(CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            activity.speakCurrentPage();
        }
    }
}
