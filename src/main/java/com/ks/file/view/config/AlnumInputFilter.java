/*
 * Input filter that keeps an edit only when the entire source text is ASCII letters or digits, and
 * otherwise replaces the insertion with an empty string.
 */
package com.ks.file.view.config;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AlnumInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
        boolean keepOriginal = true;

        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher m = p.matcher(source);
        keepOriginal = m.matches();

        if (keepOriginal) return null;
        else return "";

    }
}
