/*
 * Carries the outcome of one tag read: a result type, the company and holotag codes, the version
 * and a ratio. Same-package code fills it through protected setters, and callers only read it,
 * except for the ratio, whose setter is public.
 */
package com.norsavia.holotag.reader;

import com.norsavia.holotag.DataUtil;
import com.norsavia.holotag.HolotagVersion;

public class HolotagData {

	private HolotagReadResultType	m_enumResultType	= null;
	private String					m_strCompanyCode	= null;
	private String					m_strHolotagCode	= null;
	private HolotagVersion			m_objVersion		= null;
	private float					m_flRatio			= 0f;
	
	protected HolotagData() {
	}
	
	protected void setResult(HolotagReadResultType i_enumResultType) {
		m_enumResultType = i_enumResultType;
	}
	
	public HolotagReadResultType getResult() {
		return m_enumResultType;
	}
	
	protected void setCompanyCode(String i_strCompanyCode) {
		// Unlike the holotag code, the company code passes through DataUtil.toString before it is
		// stored.
		m_strCompanyCode = DataUtil.toString(i_strCompanyCode);
	}

	public String getCompanyCode() {
		return m_strCompanyCode;
	}
	
	protected void setHolotagCode(String i_strHolotagCode) {
		m_strHolotagCode = i_strHolotagCode;
	}

	public String getHolotagCode() {
		return m_strHolotagCode;
	}
	
	protected void setVersion(HolotagVersion i_objHolotagVersion) {
		m_objVersion = i_objHolotagVersion;
	}

	public HolotagVersion getHolotagVersion() {
		return m_objVersion;
	}
	
	public void setRatio(float i_flRatio) {
		m_flRatio = i_flRatio;
	}

	public float getRatio() {
		return m_flRatio;
	}
	
	@Override
	public String toString() {
		// Unset fields print as null, and the ratio prints as 0.000000 by default.
		return String.format("%s %s %s %s %f", m_enumResultType, m_strCompanyCode, m_strHolotagCode, m_objVersion, m_flRatio);
	}
}
