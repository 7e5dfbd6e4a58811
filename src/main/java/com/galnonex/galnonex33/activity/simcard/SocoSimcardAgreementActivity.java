/*
 * Shows the SIM card charge agreement with its numbered clauses styled. initView tints the system
 * bars, then scans the agreement string with two regular expressions and lays spans over each
 * match. Both passes write into one SpannableString before it reaches the text view, so bold from
 * the first pass and bold plus size from the second can overlap on the same range.
 */
package com.galnonex.galnonex33.activity.simcard;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;

import com.galnonex.lib.utils.SystemBars;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocoSimcardAgreementActivity extends ScBaseActivity {

  @Override public int getLayoutId() {
    return R.layout.activity_simcard_charge_agreement;
  }

  @Override public void initView() {
    final ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.grey_mask));
    final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.grey_212126));
    SystemBars.Builder config = SystemBars.INSTANCE.with(this);
    config.statusBarFitWindow = false;
    config.statusBarBackground = colorDrawable;
    // the background also seeds the fallback unless one was set before
    if (!config.statusBarFallbackSet) {
      config.statusBarFallback = colorDrawable;
    }
    config.statusBarFallback = colorDrawable;
    config.statusBarFallbackSet = true;
    config.navigationBarFitWindow = false;
    config.navigationBarBackground = background;
    if (!config.navigationBarFallbackSet) {
      config.navigationBarFallback = background;
    }
    config.navigationBarFallback = background;
    config.navigationBarFallbackSet = true;
    config.build().apply();

    final SpannableString spannable = new SpannableString(getString(R.string.simcard_charge_agreement));
    // Matches a sub-clause line that follows a newline and starts with digit, dot, digit (such as
    // a line beginning "2.1"), through the next newline; the dot does not match line breaks, so a
    // match never spans two lines.
    Pattern quotesPattern = Pattern.compile("\\n[0-9]\\.[0-9].*?\\n");
    Matcher quotesMatcher = quotesPattern.matcher(spannable);
    while (quotesMatcher.find()) {
      spannable.setSpan(new StyleSpan(Typeface.BOLD), quotesMatcher.start(), quotesMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Heading size in pixels, read once and applied as an absolute size span, so it overrides the
    // view's text size only on heading ranges.
    final int heading = getResources().getDimensionPixelSize(R.dimen.text_size_lv_03);
    // Matches a line starting with one Chinese numeral from one to nine followed by 、 up to the
    // next newline; the leading newline is optional so a heading on the first line also matches,
    // but a heading with no newline after it stays unstyled.
    Pattern pattern = Pattern.compile("(\\n)?[一二三四五六七八九][、].*?\\n");
    Matcher matcher = pattern.matcher(spannable);
    while (matcher.find()) {
      spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannable.setSpan(new AbsoluteSizeSpan(heading), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    TextView textView = findViewById(R.id.textView);
    textView.setText(spannable);
  }

  @Override public void onClicked(View v) {
  }
}
