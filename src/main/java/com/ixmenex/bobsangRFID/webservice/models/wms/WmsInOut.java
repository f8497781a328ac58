package com.ixmenex.bobsangRFID.webservice.models.wms;

import com.ixmenex.common.model.Wms.ForceConfirm;

/**
 * In/out bill header on top of ForceConfirm; the type parameter T fixes the shape of INFO, so each
 * caller picks its own detail type.
 */
public class WmsInOut<T> extends ForceConfirm {
    /**
     * 출고창고코드 : CD_SHOP
     * 주문번호 : CD_ORDER
     * 출고구분 / 업무종류 : TP_GUBUN
     * 입출고구분 / 입출고종류 : TP_INOUT
     * 입출고상태 : TP_INOUTSTATUS
     * 입출고 전표 번호 : CD_INOUTBILL
     */
    public String CD_SHOP, CD_ORDER, TP_GUBUN, TP_INOUT, TP_INOUTSTATUS, CD_INOUTBILL;
    /**
     * 고객사 송장번호
     */
    public String NO_WAYBILL;
    /**
     * 존재 여부
     */
    public boolean YN_EXIST;
    /**
     * 입출고일시 : DT_INOUT
     * 주문일시 : DT_ORDER
     */
    public String DT_INOUT, DT_ORDER;

    /**
     * 박스순서 문자열 : DS_BOX_SEQ
     * 출고 특이사항 : DS_REMARK
     */
    public String DS_BOX_SEQ, DS_REMARK;

    public T INFO;
}
