package com.ks.file.view.curl;

/**
 * One text page: its text and the source line range it covers, both ends inclusive.
 */
class TextPage {
    final String text;
    final int startLine;
    final int endLine;

    TextPage(String text, int startLine, int endLine) {
        this.text = text;
        this.startLine = startLine;
        this.endLine = endLine;
    }
}
