package com.ixmenex.common.scanner.connection;

import android.content.Context;

import com.ixmenex.common.scanner.OnScannerListener;

import java.io.InputStream;

/**
 * PM3 블루투스 스캐너용.
 */
public class Sdk_Pm3 extends AbstBluetoothInConection {

	public Sdk_Pm3(Context context, OnScannerListener myScnnerListener,
			String connectPrefName) {
		super(context, myScnnerListener, connectPrefName);
	}

	/**
     * 수신된 데이터에서 바코드를 파싱하는 메소드.
     */
	@Override
	public String onRun(InputStream input, byte[] buf, int bytes) {
		String buffer = "";
		int head = 0;
		int tail = 0;
		int ret = 0;
		// 블루투스 연결시 프로토콜
		// 시작문자:0x02 종료문자:0x03
		// 시작과 종료사이에 스캔한 데이터가 들어옴
		// 스캔한 데이터의 시작은 N+0x01 로 시작됨.
		// 예) Model : PM300,
		// 시작문자 + N+0x01+0107559303522232Ch + 종료문자 => 7559303522232C를 파싱함
		final int ETX = 0x03;
		final int N = 'N';
		// 아스키 문자 0x01
		final int SOH = 0x01;

		for (int i = 0; i < bytes; i++) {
			// 2. 종료문자 인지 검사
			if (buf[i] == ETX) {
				boolean header_found = false;
				// 2.1 시작문자 찾기(시작에서 부터 해당 종료문자 까지 검사, 없으면 처음부터)
				for (head = 0; head < i; head++) {
					if (buf[head] == N && buf[head + 1] == SOH) {
						head = head + 2;
						header_found = true;
						break;
					}
				}
				if (!header_found) {
					head = 0;
					// 이전 패킷에서 넘어온 앞쪽 종료문자는 건너뜀
					while (head < i && buf[head] == ETX) {
						head++;
					}
				}

				// 3. 해당 시작문자위치부터 종료문자 위치를 찾는다.
				for (int j = head; j <= i; j++) {
					if (buf[j] == ETX) {
						tail = j - 1;// 해당 ETX 찾은 뒤 -1값을 빼서 위치를 잡음.
						break;
					}
				}
				// 종료문자 앞에 데이터가 없으면 다음 종료문자를 찾음
				if (tail < 0) {
					continue;
				}

				// 4.ETX 까지온경우 맨 마지막 \r \n이있는지 검사하여 있다면 SKIP
				// tail의 값은 현재 number가 있던 마지막 ascii의 값이다.
				int end = tail;
				if (buf[end] == 0x0A) {
					end--;
				}

				if (buf[end] == 0x0D) {
					end--;
				}

				// 5. 문자열 Parsing(시작문자부터 종료문자까지)
				// head값은 N + 0x01 ascii값의 길이가 추가된다.
				ret = end - head + 1;
				buffer = new String(buf, head, ret);
				// 파싱된 후에 바로 종료. 맨처음 값만 출력하면 상관없음.
				return buffer;
			}
		}
		return null;
	}

}
