/*
 * Builds the HTML pieces a WebView page uses. getStyledHtml fills ##MP_...## tokens in a template
 * with sizes, colours, fonts and direction from the getters below. The other methods return fixed
 * tags, a jQuery line-spacing script and a localized share message. Direction and alignment follow
 * the languageId passed in, while font choice, line spacing and share text read the app-wide
 * language from MyUtility, so the two can differ if a caller passes another id.
 */
package com.lanlelor.android.raw;

import android.app.Activity;

import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

public class WebViewUtils {

    /**
     * Each replace is a plain literal substitution over the whole string. Tokens missing from the
     * template are left alone, and none of them is required.
     */
    public static String getStyledHtml(String html, int languageId, Activity context)
    {

        Log.i("", "the width set is: " + MyUtility.GetWindowWidth(context));

        // Body and link text get the same size, computed twice from the same device values.
        html = html.replace("##MP_Size##",getFontSize(context) + "");
        html = html.replace("##MP_ASize##",getFontSize(context) + "");
        // Every "justify" in the page is replaced, not only the one in CSS, so body text
        // containing that word changes too.
        html = html.replace("justify", getTextAlign(languageId));
        html = html.replace("##MP_Color##",getTextColor());
        html = html.replace("##MP_AColor##",getATextColor());

        html = html.replace("##MP_Weight##",getWeight());
        html = html.replace("##MP_FontType##",getFont());
        html = html.replace("##MP_AFontType##",getAFont());
        html = html.replace("##MP_Direction##", getDirection(languageId));
        // The "px" suffix is part of the token, so the result is "100%" rather than "100%px". The
        // video width stays a fixed 300px.
        html = html.replace("##MP_ImgWidth##px", "100%");
        html = html.replace("##MP_VideoWidth##px", 300 + "px");
        html = html.replace("##MP_OuterWidth##px", "100%");

        return html;
    }

    /**
     * Tablets always get 28 whatever their density. Phones are bucketed by density: 1.5 gives 18,
     * exactly 2.0 gives 21, 3.0 gives 23 and 0.75 gives 14.
     */
    public static int getFontSize(Activity context)
    {
        int size = 0;
        if(MyUtility.isTablet(context))
        {
            size = 28;
        }
        else
        {

            float density = MyUtility.getDensity();

            if(density <= 1)
            {
                size = 14;
            }
            else if(density > 1 && density < 2)
            {
                size = 18;
            }
            else if(density == 2)
            {
                size = 21;
            }
            else if(density > 2)
            {
                size = 23;
            }
            else
            {
                size = 14;
            }
        }

        return size;
    }

    public static String getTextColor()
    {
        return "#303030";
    }

    public static String getATextColor()
    {
        return "blue";
    }

    public static String getWeight()
    {
        return "normal";
    }

    /**
     * Returns the uppercase CSS direction values. Any id that MyUtility does not treat as
     * left-to-right yields "RTL".
     */
    public static String getDirection(int languageId)
    {
        String direction = "";

        if(MyUtility.isLeftToRight(languageId))
            direction = "LTR";
        else
            direction = "RTL";

        return direction;
    }

    public static String getTextAlign(int languageId)
    {
        String align = "";

        if(MyUtility.isLeftToRight(languageId))
            align = "left";
        else
            align = "right";

        return align;
    }

    /**
     * Both font getters return the same name for a given language. Only Arabic selects ArabicFont;
     * every other language gets EnglishFont.
     */
    public static String getFont()
    {
        String font = "";

        if(MyUtility.getLanguageId() ==  MpLanguages.Arabic.getValue())
            font = "ArabicFont";
        else
            font = "EnglishFont";

        return font;
    }

    public static String getAFont()
    {
        String font = "";

        if(MyUtility.getLanguageId() ==  MpLanguages.Arabic.getValue())
            font = "ArabicFont";
        else
            font = "EnglishFont";

        return font;
    }

    /**
     * The relative href resolves against the WebView's base URL, so style.css must be reachable
     * there.
     */
    public static String getFontCssText(){

        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />";

    }

    public static String getJQueryScript()
    {
        return "<script type=\"text/javascript\" src=\"jquery.min.js\"> </script>";

    }

    /**
     * The script uses jQuery's $, so the tag from getJQueryScript must come earlier in the page.
     * For non-Arabic languages an empty string is returned and nothing is injected.
     */
    public static String getLineSpacingScript()
    {
        String lineSpacingScript = "";

        if(MyUtility.getLanguageId() ==  MpLanguages.Arabic.getValue())
        {
            lineSpacingScript = "<script type=\"text/javascript\">\n" +
                    "                    $( \"body\" ).css(\"line-height\", \"200%\");\n" +
                    "                    $( \"td\" ).css(\"line-height\", \"150%\");\n" +
                    "                </script>";
        }

        return lineSpacingScript;
    }

    public static String getBodyTag()
    {
        return "<body>";
    }

    public static String getBodyCloseTag()
    {
        return "</body>";
    }

    /**
     * The ##...## placeholders are left in the returned text for the caller to fill. The Arabic
     * version is wrapped in a right-to-left paragraph and the French one has no opening sentence.
     * Any language not listed falls back to the English text.
     */
    public static String getShareText()
    {
       String shareText = "";

       if(MyUtility.getLanguageId() == MpLanguages.English.getValue())
            shareText = "I saw this on <a href='##APP_LINK##' style='text-decoration:none'>\"##APP_NAME##\"</a> app, thought you would be interested<br/><br/>##ARTICLE_DATA##<br/><br/><a href='##ARTICLE_URL##'>##ARTICLE_URL##</a><br/><br/>Download your free copy of ##APP_NAME## from the Play Store<br/> <a href='##APP_LINK##'>##APP_LINK##</a>";
       else if(MyUtility.getLanguageId() == MpLanguages.Arabic.getValue())
            shareText = "<p style='direction:rtl'>\u0645\u0631\u062d\u0628\u0627 \u060c\u0644\u0642\u062f \u0648\u062c\u062f\u062a \u0647\u0630\u0627 \u0639\u0644\u0649 \u062a\u0637\u0628\u064a\u0642 \"\u202a <a href='##APP_LINK##' style='text-decoration:none'>##APP_NAME##</a>\u202c\"\u060c \u0631\u0623\u064a\u062a \u0623\u0646\u0647 \u0642\u062f \u064a\u0647\u0645\u0651\u0643 \u0648\u0633\u062a\u062d\u0628\u0651\u0647.<br/><br/>##ARTICLE_DATA##<br/><br/><a href='##ARTICLE_URL##'>##ARTICLE_URL##</a><br/><br/> \u0642\u0645 \u0627\u0644\u0622\u0646 \u0628\u062a\u062d\u0645\u064a\u0644 \u0646\u0633\u062e\u062a\u0643 \u0627\u0644\u0645\u062c\u0627\u0646\u064a\u0629 \u0645\u0646 \u0645\u062e\u0632\u0646 \u0628\u0644\u0627\u064a \u0633\u062a\u0648\u0631 \u0644\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a<br/><a href='##APP_LINK##'>##APP_LINK##</a></p>";
       else if(MyUtility.getLanguageId() == MpLanguages.French.getValue())
            shareText = "##ARTICLE_DATA##<br/><a href='##ARTICLE_URL##'>##ARTICLE_URL##</a><br/><br/>Téléchargez votre exemplaire gratuit de ##APP_NAME## sur Google Play Store<br/> <a href='##APP_LINK##'>##APP_LINK##</a>";
       else
            shareText = "I saw this on <a href='##APP_LINK##' style='text-decoration:none'>\"##APP_NAME##\"</a> app, thought you would be interested<br/><br/>##ARTICLE_DATA##<br/><br/><a href='##ARTICLE_URL##'>##ARTICLE_URL##</a><br/><br/>Download your free copy of ##APP_NAME## from the Play Store<br/> <a href='##APP_LINK##'>##APP_LINK##</a>";

        return shareText;
    }

}
