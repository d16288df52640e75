package com.ks.file.view.curl;

/**
 * One text page: its text and the source line range it covers, both ends inclusive.
 */
class TextPage {
    final String text;
    final int startOffset;
    final int endOffset;

    TextPage(String text, int startOffset, int endOffset) {
        this.text = text;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
}
