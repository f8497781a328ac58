/*
 * Describes one field cut out of a scanned code string by the character range begin to end, and
 * how that slice is turned into a value. Normal returns the slice unchanged, Hexa decodes it as
 * hex text, and Mapping looks it up in the RFID mapping table for its codeType, falling back to
 * the slice. reverse goes the other way, from a value back to code form. name, column and group
 * are set afterwards through setName and setGroup.
 */
package com.ixmenex.common.utils.code;

import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.utils.DefCommon;

public abstract class CodeOption {

	public static class Mapping extends CodeOption {
		String codeType;

		public Mapping(int beginIdx, int endidx, int noLength, String codeType) {
			super(beginIdx, endidx, noLength);
			this.codeType = codeType;
		}

		public String getCodeType() {
			return codeType;
		}

		@Override
		public String parse(String code) {
			return getOrOriginal(code);
		}

		/**
		 * Looks the value up by its display form to recover the code; a value with no mapping is
		 * returned unchanged.
		 */
		@Override
		String reverse(String origin) {
			String mappingCode = RfidCodeUtils.getRfidMapping(codeType, CDS.Type.DISPLAY, origin);
			return mappingCode != null ? mappingCode : origin;
		}

		/**
		 * Stricter than the base check: parse falls back to the raw slice, so only a slice that
		 * has a mapping counts as valid.
		 */
		@Override
		public boolean validate(String code) {
			return get(code) != null;
		}

		/**
		 * Returns null when the slice has no mapping.
		 */
		public String get(String code) {
			return RfidCodeUtils.getRfidMapping(codeType, CDS.Type.CODE, getOrigrnalString(code));
		}

		public String getOrOriginal(String code) {
			String origin = getOrigrnalString(code);
			String mappingCode = RfidCodeUtils.getRfidMapping(codeType, CDS.Type.CODE, origin);
			return mappingCode != null ? mappingCode : origin;
		}

	}

	public static class Normal extends CodeOption {
		public Normal(int beginIdx, int endidx, int noLength) {
			super(beginIdx, endidx, noLength);
		}

		@Override
		public String parse(String code) {
			return getOrigrnalString(code);
		}

		@Override
		String reverse(String origin) {
			return origin;
		}

	}

	public static class Hexa extends CodeOption {
		public Hexa(int beginIdx, int endidx, int noLength) {
			super(beginIdx, endidx, noLength);
		}

		@Override
		public String parse(String code) {
			return DefCommon.hexToString(getOrigrnalString(code));
		}

		@Override
		String reverse(String origin) {
			return DefCommon.stringToHex(origin);
		}

	}

	protected String mColumn;
	protected String mName;
	public Product.Field mGroup;
	public int mGroupIndex;
	public int begin;
	public int end;
	public int noLength;

	public CodeOption(int beginIdx, int endidx, int noLength) {
		begin = beginIdx;
		end = endidx;
		this.noLength = noLength;
	}

	abstract String reverse(String origin);

	public String name() {
		return mName;
	}

	public String column() {
		return mColumn;
	}

	public void setName(String name, String column) {
		mName = name;
		mColumn = column;
	}

	public void setGroup(Product.Field group, int groupIndex) {
		mGroup = group;
		mGroupIndex = groupIndex;
	}

	public abstract String parse(String code);

	/**
	 * Default rule: any non-null parse result is valid.
	 */
	public boolean validate(String code) {
		return parse(code) != null;
	}

	/**
	 * Half-open range, e.g. begin 2 and end 5 on "AB123XY" gives "123"; a code shorter than end
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getOrigrnalString(String code) {
		return code.substring(begin, end);
	}

	@Override
	public String toString() {
		return "CodeOption{" +
				" mGroup=" + mGroup +
				", mGroupIndex=" + mGroupIndex +
				", mColumn='" + mColumn + '\'' +
				", mName='" + mName + '\'' +
				", begin=" + begin +
				", end=" + end +
				'}';
	}
}
