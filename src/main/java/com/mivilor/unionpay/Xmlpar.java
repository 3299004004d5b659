/*
 * Reads an XML stream with Android's pull parser, walking events until the document ends. At each
 * start tag named merchantId, merchantOrderId or merchantOrderTime it stores the element's text in
 * a GetValue object and logs it under the "Mymessage" tag, then prints the object to standard
 * output.
 */
package com.mivilor.unionpay;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class Xmlpar {
	private final static String TAG = "Mymessage";
	public void XMLparser(InputStream in) throws Exception{
		GetValue test = new GetValue();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in,"UTF-8");
		int event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT){
			switch (event) {
			case XmlPullParser.START_DOCUMENT: 
				break;
			case XmlPullParser.START_TAG:	
				if("merchantId".equals(parser.getName())){
					// nextText leaves the parser on this element's end tag. The later name checks
					// in this case therefore see the same name, and the loop's next() resumes
					// after the element.
					test.setMerchantId(parser.nextText());
					String throwMessage = test.getMerchantId();
					Log.d(TAG,"______-___________"+throwMessage);
				}
				if("merchantOrderId".equals(parser.getName())){
					String throwMessage = parser.nextText();
					test.setMerchantOrderId(throwMessage);
					Log.d(TAG,"______-___________"+throwMessage);
					break;
				}
				if("merchantOrderTime".equals(parser.getName())){
					String throwMessage = parser.nextText();
					test.setMerchantOrderTime(throwMessage);
					Log.d(TAG,"______-___________"+throwMessage);
					break;
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event = parser.next();
		}
		System.out.println(test);
	}
}
