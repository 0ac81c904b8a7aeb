/*
 * Builds clickable styled text for TextViews. One path parses an HTML description, trims its
 * trailing whitespace and reroutes its links through IntentHelper with the given tracking values.
 * The other builds a shot header reading "user for team in project, date" and gives each part its
 * own ClickableSpan. Both install ClickableMovementMethod so the spans receive taps.
 */
package privovex.rippple.util;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import privovex.rippple.R;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.User;
import privovex.rippple.features.shot.ShotBodyHolder;
import privovex.rippple.managers.IntentHelper;

public class LinkUtils {

    private static final String TAG = LinkUtils.class.getSimpleName();

    /**
     * Returns "" for null. Otherwise it walks back from the end while characters are whitespace.
     * For "ab \n" (length 4), i stops at 1 on 'b' and "ab" is returned. Text that is all
     * whitespace leaves i at -1 and yields an empty sequence.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i+1);
    }

    /**
     * "\r\n" must be replaced first, or the second replace would leave a stray "\r" before "<br>".
     * For example, "a\r\nb\nc" becomes "a<br><br>b<br>c". A null text throws.
     */
    public static String convertReturnsToHtml(String text) {
        String html = text.replace("\r\n", "<br><br>");
        return html.replace("\n", "<br>");
    }

    /**
     * The HTML links are swapped for custom ClickableSpans before Linkify runs. Linkify then adds
     * URL spans for any plain web addresses, emails and phone numbers in the text, and the custom
     * spans, being ClickableSpans rather than URLSpans, stay in place.
     */
    public static void linkify(Activity activity, TextView textView, String htmlText, String category, String action, String label, Integer value) {
        final CharSequence cs = trimTrailingWhitespace(Html.fromHtml(htmlText));
        SpannableStringBuilder builder = new SpannableStringBuilder(cs);

        URLSpan[] urlSpans = builder.getSpans(0, cs.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            makeLinkClickable(activity, builder, span, category, action, label, value);
        }

        textView.setText(builder);
        Linkify.addLinks(textView, Linkify.ALL);
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        // setMovementMethod can make a TextView clickable and long-clickable, so these resets must
        // come after it to take effect.
        textView.setClickable(false);
        textView.setLongClickable(false);
    }
    
    /**
     * Copies the link's start, end and flags onto a new ClickableSpan, then removes the URLSpan so
     * only the custom handler answers taps. The URL is read from the removed span when the tap
     * happens.
     */
    private static void makeLinkClickable(Activity activity, SpannableStringBuilder strBuilder, final URLSpan span, String category, String action, String label, Integer value) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                IntentHelper.openUrlInCustomTabs(activity, Uri.parse(span.getURL()), category, action, label, value);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }


    /**
     * user must not be null because its name is read directly. team and project may be null. Their
     * spans are still created, but they are attached only when the name is non-empty, so their
     * updateDrawState, which reads team.name or project.name, runs only for parts that exist.
     */
    public static void createShotHeaderSubtitle(final TextView textView, final User user, final User team,
                                                final Project project, final String date,
                                                ShotBodyHolder.OnUserClickListener onUserClickListener,
                                                ShotBodyHolder.OnTeamClickListener onTeamClickListener,
                                                ShotBodyHolder.OnProjectClickListener onProjectClickListener) {

        ClickableSpan clickableUser = new ClickableSpan() {
            public void onClick(View view) {
                if (onUserClickListener != null)
                    onUserClickListener.onUserClick(user);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The link colour comes from a theme attribute, so it follows the active theme.
                ds.setColor(ColorUtils.getAttrColor(textView.getContext(), R.attr.textLinkColor));
                ds.setFakeBoldText(true);
                highlightLinkWhenPressed(ds, textView, user.name);
            }
        };

        ClickableSpan clickableTeam = new ClickableSpan() {
            public void onClick(View view) {
                if (onTeamClickListener != null)
                    onTeamClickListener.onTeamClick(team);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ColorUtils.getAttrColor(textView.getContext(), R.attr.textLinkColor));
                ds.setFakeBoldText(true);
                highlightLinkWhenPressed(ds, textView, team.name);
            }
        };

        // Unlike the user and team spans, the project is drawn in a fixed gray resource colour and
        // not in bold.
        ClickableSpan clickableProject = new ClickableSpan() {
            public void onClick(View view) {
                if (onProjectClickListener != null)
                    onProjectClickListener.onProjectClick(project);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(textView.getContext(), R.color.gray));
                highlightLinkWhenPressed(ds, textView, project.name);
            }
        };

        // The date still gets a ClickableSpan so that it draws in its own theme colour, while taps
        // on it do nothing.
        ClickableSpan clickableDate = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // don't do anything and make it seem like it's not clickable
            }

            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
                ds.setColor(ColorUtils.getAttrColor(textView.getContext(), R.attr.textDateColor)); // set color
            }
        };

        String userName = user.name;
        String projectName = null;
        String teamName = null;
        if (project != null) {
            projectName = project.name;
        }
        if (team != null) {
            teamName = team.name;
        }

        // For example, user "Ann", no team, project "Icons" and date "today" give "Ann in Icons,
        // today". Spans are then laid on the user, project and date ranges.
        String formattedString = getFormattedHeaderText(userName, teamName, projectName, date);
        SpannableString spannableString = makeHeaderLinksClickable(formattedString,
                userName, teamName, projectName, date,
                clickableUser, clickableTeam, clickableProject, clickableDate);

        //Disable background highlight when clicked
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        // SPANNABLE keeps the text as a Spannable so the attached spans remain active.
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Underlines a span only while the view is pressed and the current selection's text equals
     * name. For a selection of 0 to 3 over "Ann for …" with name "Ann", it underlines. Matching is
     * by text, so every span whose name equals the selected text is underlined. Otherwise the
     * underline is cleared.
     */
    private static void highlightLinkWhenPressed(TextPaint ds, TextView textView, String name) {
        // A selection start of -1 means there is no selection, which would make substring fail.
        if (textView.isPressed() && textView.getSelectionStart() != -1) {
            int startSelection = textView.getSelectionStart();
            int endSelection = textView.getSelectionEnd();
            String subString = textView.getText().toString().substring(startSelection, endSelection);
            if (subString.equals(name)) {
                ds.setUnderlineText(true);
                textView.invalidate();
            } else {
                ds.setUnderlineText(false);
            }
        } else {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Empty or null team and project names are left out, along with their " for " or " in "
     * joiners. The date is always appended after ", ".
     */
    private static String getFormattedHeaderText(String userName, String teamName, String projectName, String date) {
        String formattedString = userName;
        if (!TextUtils.isEmpty(teamName))
            formattedString += " for " + teamName;
        if (!TextUtils.isEmpty(projectName))
            formattedString += " in " + projectName;
        formattedString += ", " + date;
        return formattedString;
    }

    private static SpannableString makeHeaderLinksClickable(String formattedDribbbleText,
                                                     String userName, String teamName, String projectName, String date,
                                                     ClickableSpan clickableUser, ClickableSpan clickableTeam,
                                                     ClickableSpan clickableProject, ClickableSpan clickableDate) {

        SpannableString spannableString = new SpannableString(formattedDribbbleText);

        // the user gets its span at the first occurrence of its text; team and project at the first
        // occurrence after the part before them; the date at the first occurrence of its text
        int startUser = formattedDribbbleText.indexOf(userName);
        spannableString.setSpan(clickableUser, startUser, startUser + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Searching onward from the end of the user name keeps the team span off an earlier copy
        // of the same text. With "Ann for Ann Co, today", team "Ann Co" is found at index 8 and
        // not 0.
        int searchFrom = startUser + userName.length();

        if (!TextUtils.isEmpty(teamName)) {
            int startTeam = formattedDribbbleText.indexOf(teamName, searchFrom);
            spannableString.setSpan(clickableTeam, startTeam, startTeam + teamName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchFrom = startTeam + teamName.length();
        }

        if (!TextUtils.isEmpty(projectName)) {
            int startProject = formattedDribbbleText.indexOf(projectName, searchFrom);
            spannableString.setSpan(clickableProject, startProject, startProject + projectName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int startDate = formattedDribbbleText.indexOf(date);
        spannableString.setSpan(clickableDate, startDate, startDate + date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
