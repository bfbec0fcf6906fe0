package text;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Turns a marked-up string (HTML tags such as font, b, big, br) into styled text.
 */
public class TextFormatter {
	private final Html.ImageGetter imageGetter;

	public TextFormatter(Html.ImageGetter imageGetter) {
		this.imageGetter = imageGetter;
	}

	public Spannable format(String source) {
		return new SpannableString(Html.fromHtml(source, imageGetter, null));
	}
}
