/*
 * Extends Properties with a text pipeline for a column: the base text is run through an optional
 * replace listener, cropped, padded and then joined with another column's text. Overridden setters
 * return TextProperties so that chains keep these extra setters reachable. The nested
 * OnReplaceListener classes are ready-made replacements for dates, phone numbers, sequence
 * suffixes and Y/N flags.
 */
package com.ixmenex.common.views.old.listview;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.database.Direction;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class TextProperties extends Properties {
  @Override
  public TextProperties setTitleRes(int titleRes) {
    return (TextProperties) super.setTitleRes(titleRes);
  }

  @Override
  public TextProperties setWidth(int width) {
    return (TextProperties) super.setWidth(width);
  }

  @Override
  public TextProperties setGravity(int gravity) {
    return (TextProperties) super.setGravity(gravity);
  }

  @Override
  public Properties setVisible(final boolean visible) {
    return super.setVisible(visible);
  }

  public interface OnReplaceListener {
    class LocalSeq implements OnReplaceListener {
      @Override
      public String replace(final String text) {
        // Keeps the last 8 characters; shorter text is unchanged.
        return StringUtils.right(text, 8);
      }
    }

    class YYYY_MM_DD_E implements OnReplaceListener {
      private SimpleDateFormat formatFrom = new SimpleDateFormat("yyyyMMdd");
      private SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");

      @Override
      public String replace(String text) {
        try {
          // Reads text as yyyyMMdd and rewrites it as yyyy-MM-dd; if parsing fails the original
          // text is returned.
          text = formatTo.format(formatFrom.parse(text));
        } catch (Exception ignored) { }
        return text;
      }
    }

    class Telephone implements OnReplaceListener {
      /**
       * Formats a phone number with hyphens.
       *
       * @param text phone number
       * @return hyphenated phone number
       */
      @Override
      public String replace(final String text) {
        if (StringUtils.isEmpty(text)) return text;
        // Hyphens are stripped first, so already formatted input is reformatted. Eleven digits
        // split 3-4-4, eight split 4-4, a value starting with 02 splits 2-(3 or 4)-4, and other
        // lengths split 3-(3 or 4)-4; text that fails the digit pattern stays unhyphenated.
        String _text = text.replaceAll("-", "");
        if (_text.length() == 11) _text = _text.replaceAll("(\\d{3})(\\d{3,4})(\\d{4})", "$1-$2-$3");
        else if (_text.length() == 8) _text = _text.replaceAll("(\\d{4})(\\d{4})", "$1-$2");
        else if (_text.indexOf("02") == 0) _text = _text.replaceAll("(\\d{2})(\\d{3,4})(\\d{4})", "$1-$2-$3");
        else _text = _text.replaceAll("(\\d{3})(\\d{3,4})(\\d{4})", "$1-$2-$3");
        return _text;
      }
    }

    class YN_RFID implements OnReplaceListener {
      Context mContext;

      public YN_RFID(Context context) {
        mContext = context;
      }

      @Override
      public String replace(final String text) {
        // Only exactly "Y" maps to common_rfid; anything else, null included, maps to
        // common_barcode_loc.
        return mContext.getString(StringUtils.equals(text, "Y") ? R.string.common_rfid : R.string.common_barcode_loc);
      }
    }

    String replace(String text);
  }

  Direction cropDirection;
  /**
   * Stays -1 until setCropLength is called; cropping is skipped while cropDirection is null.
   */
  int cropLength = -1;
  OnReplaceListener mReplaceListener;
  Direction mAffixDirection;
  AbstHeader mAffixHeader;
  String mAffixSeparator;

  Direction mPaddingDirection;
  String mPaddingStr;
  int mPaddingLength;

  public static TextProperties build() {
    return new TextProperties();
  }

  public static TextProperties build(final int resTitle, final int width) {
    return build(resTitle, width, null);
  }

  public static TextProperties build(final int resTitle, final int width, final AbstHeader.Type headerType) {
    // The cast is needed because setHeaderType is inherited and returns Properties.
    return (TextProperties) new TextProperties()
      .setTitleRes(resTitle)
      .setWidth(width)
      .setHeaderType(headerType);
  }

  public TextProperties setCropLength(final Direction cropDirection, final int length) {
    this.cropDirection = cropDirection;
    cropLength = length;
    return this;
  }

  public TextProperties setAffixHeader(final Direction direction, final AbstHeader header, final String separator) {
    mAffixDirection = direction;
    mAffixHeader = header;
    mAffixSeparator = separator;
    return this;
  }

  public TextProperties setPadding(final Direction direction, final String padding, final int length) {
    this.mPaddingDirection = direction;
    mPaddingStr = padding;
    mPaddingLength = length;
    return this;
  }

  public TextProperties setReplace(final OnReplaceListener replaceListener) {
    mReplaceListener = replaceListener;
    return this;
  }

  @Override
  protected String applyText(final AbstHeader header, final Row row) {
    // Steps run in this order: base text, replace, crop, pad, affix. The affix is added after
    // padding, so the padded length excludes it.
    String text = super.applyText(header, row);
    if (mReplaceListener != null) text = mReplaceListener.replace(text);
    // Cropping applies only when the text is longer than cropLength: with length 4, "ABCDEFG"
    // becomes "ABCD" for FRONT and "DEFG" for BEHIND.
    if (cropDirection != null && text.length() > cropLength) {
      switch (cropDirection) {
        case FRONT:
          text = text.substring(0, cropLength);
          break;
        case BEHIND:
          text = text.substring(text.length() - cropLength, text.length());
          break;
      }
    }
    if (mPaddingDirection != null) {
      switch (mPaddingDirection) {
        case FRONT:
          // With length 3 and padding "0", "7" becomes "007" in front or "700" behind; longer text
          // is left as is.
          text = StringUtils.leftPad(text, mPaddingLength, mPaddingStr);
          break;
        case BEHIND:
          text = StringUtils.rightPad(text, mPaddingLength, mPaddingStr);
          break;
      }
    }
    if (mAffixDirection != null) {
      final String affixString = getAffixString(row, mAffixHeader);
      switch (mAffixDirection) {
        case FRONT:
          // With affix "A", separator "/" and text "12", FRONT gives "A/12" and BEHIND gives
          // "12/A".
          text = affixString + mAffixSeparator + text;
          break;
        case BEHIND:
          text += mAffixSeparator + affixString;
          break;
      }
    }
    return text;
  }

  private String getAffixString(final Row row, final AbstHeader header) {
    final Properties properties = row.properties(header);
    // The other column's own TextProperties pipeline is applied to it, so its replace, crop, pad
    // and affix steps run too. Other Properties types give the raw cell text.
    final String affixString = (properties instanceof TextProperties) ?
      ((TextProperties) properties).applyText(header, row) : row.cell(header).getText();
    return affixString;
  }
}
