/*
 * Converts text to pinyin with pinyin4j through a single eagerly built instance. The private
 * constructor fixes the output format once. getSelling maps each char to its first pinyin reading,
 * or keeps the char unchanged when it has none.
 */
package com.example.sqzc.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：小写、不带声调，多音字取第一个读音（如“重”为 zhong），其他字符照原样
 */
public class CharacterParser {
	private static final CharacterParser characterParser = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 comes out as lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 整个词的拼音，如“北京市”为 beijingshi */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null chs throws NullPointerException here, and an empty string gives an empty result.
		for (char c : chs.toCharArray()) {
			String[] pinyin;
			try {
				// Returns null for chars with no pinyin, such as Latin letters, digits and
				// punctuation, which the fallback below keeps as they are.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format never changes after construction, so this checked exception is
				// rewrapped as unchecked instead of being declared.
				throw new IllegalStateException(e);
			}
			buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}
