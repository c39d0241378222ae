/*
 * Turns byte content into a QR code bitmap with the Swetake Qrcode encoder, and reads a bitmap
 * back into bytes with the sourceforge QRCodeDecoder. Encoding builds a boolean module matrix,
 * scales each module to a whole-pixel block that fits the requested size minus padding, and paints
 * black squares on a white ARGB bitmap. Decoding wraps the Bitmap in an adapter so the decoder can
 * read its width, height and pixels. The String overload decodes the bytes with a caller-chosen
 * charset.
 */
package com.briratia.app.traffic_qrbus.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.swetake.util.Qrcode;

import java.io.UnsupportedEncodingException;

import jp.sourceforge.qrcode.QRCodeDecoder;
import jp.sourceforge.qrcode.data.QRCodeImage;
import jp.sourceforge.qrcode.exception.DecodingFailedException;

/**
 * 二维码编码，解码功能
 * */
public class QrcodeTool {


    /**
     * Adapter that lets QRCodeDecoder read an Android Bitmap: size and pixel calls go straight to
     * the wrapped bitmap.
     */
    private static class BitmapQRCodeImage implements QRCodeImage{
        Bitmap bitmap;

        public BitmapQRCodeImage(Bitmap bitmap){
            this.bitmap = bitmap;
        }
        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public int getPixel(int x, int y) {
            return bitmap.getPixel(x, y);
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }
    }

    
    /**
     * Shared by both encoderQRCode overloads. The result can be a few pixels smaller than size,
     * because each module is rounded down to a whole number of pixels.
     */
    private static Bitmap createQRCodeBitmap(byte[] url, int size, int padding, int qrcodeSize) throws Exception
    { 
    	// Rejects QR versions outside 1..40 before any encoding work starts.
    	if (qrcodeSize < 1 || qrcodeSize > 40){
    		Log.e("QrcodeTool", "QRCode size value = " + qrcodeSize + " not in [1, 40].");
    		throw new Exception("QRCode size value = " + qrcodeSize + " not in [1, 40].");
    	}
        try  
        {    
            /** 
             * 1．Qrcode 
             * 2．矩阵相关 
             * 3．Canvas绘图 
             * */  
            // Step 1  
            Qrcode qrcodeHandler = new Qrcode();    
            // 设置二维码排错率，可选L(7%)、M(15%)、Q(25%)、H(30%)，排错率越高可存储的信息越少，但对二维码清晰度的要求越小  
            qrcodeHandler.setQrcodeErrorCorrect('M');    
            // 设置编码方式
            qrcodeHandler.setQrcodeEncodeMode('B');    
            // 设置二维码尺寸，取值范围1-40，值越大尺寸越大，可存储的信息越大  
            qrcodeHandler.setQrcodeVersion(qrcodeSize);  
            // Step 2  
            byte[] d = url;
            // Only content from 1 to 799 bytes is encoded; empty or longer content goes to the
            // else branch and throws.
            if (d.length >0 && d.length < 800)    
            {    
                // The matrix is square, and b.length is the module count per side; it is indexed
                // as b[x][y] below.
                boolean[][] b = qrcodeHandler.calQrcode(d);   
                // Negative padding is treated as none, so it cannot enlarge the area left for the
                // modules.
                if (padding < 0)
                	padding = 0;
                // 两侧留白的总宽度
                int paddingTotal = padding *2;
                // Pixels per module: for example, size 300 with padding 15 leaves 270, and a
                // 29-module matrix gives 270 / 29 ≈ 9.31.
                double dv = (size - paddingTotal);
                double width = b.length;
                dv = dv / width;
                // A ratio under 1 means a module would be narrower than one pixel, so the code
                // cannot be drawn.
                if ((dv - 1) < 0){
                	Log.e("QrcodeTool", "The QRCode width is too small: " + String.valueOf(dv));
                	throw new Exception("The width is too small");
                }
                int BLOCK_WIDTH = (int)Math.floor(dv);
                // In the example, BLOCK_WIDTH 9 gives 30 + 9 * 29 + 2 = 293 pixels. The extra 2
                // pixels make room for the 2-pixel shift applied to every module.
                int realSize = paddingTotal + BLOCK_WIDTH * b.length + 2;
                Bitmap img = Bitmap.createBitmap(realSize, realSize, Bitmap.Config.ARGB_8888);
                Canvas can = new Canvas(img);
                can.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                int offset_x = 0, offset_y = 0;
                // j walks rows and i walks columns; only true modules are painted, since the
                // canvas is already white.
                for (int j=0;j<b.length;j++){  
                    for (int i=0;i<b.length;i++){  
                    	if (b[i][j]){
                    		offset_x = padding +i*BLOCK_WIDTH + 2;
                    		offset_y = padding+j*BLOCK_WIDTH + 2;
                    		can.drawRect(offset_x,offset_y , offset_x + BLOCK_WIDTH, offset_y + BLOCK_WIDTH, paint);
                    	}
                    }  
                }
                return img;
            }    
            else    
            {    
                Log.e("QrcodeTool", "QRCode content bytes length = " + d.length + " not in [0, 800].");
                throw new Exception("QRCode content bytes length = " + d.length + " not in [0, 800].");    
            }  
            
        } catch (Exception e)  
        {    
        	// Every failure, including the exceptions thrown above, is logged and rethrown
        	// unchanged, so the size and length errors appear in the log twice.
        	Log.e("QrcodeTool", "Error: " + e.getMessage());
            throw e;  
        } 
        
    }
    
    //使用QRCODE_DECODE库解析  
    public static String decoderQRCode(Bitmap bitmap, String charsetName) throws UnsupportedEncodingException{
    	// Bytes come from the byte[] overload; an unknown charsetName throws
    	// UnsupportedEncodingException.
    	byte[] contents = decoderQRCode(bitmap);
    	String decodedData = new String(contents, charsetName);    
    	return decodedData;
    }
    
    //使用QRCODE_DECODE库解析  
    public static byte[] decoderQRCode(Bitmap bitmap){
    	        
    	try {
    		QRCodeDecoder decoder = new QRCodeDecoder();    
    		// DecodingFailedException is rethrown without a throws clause, so it reaches callers
    		// as an unchecked exception after being logged.
    		byte[] decodedData = decoder.decode(new BitmapQRCodeImage(bitmap));
    		return decodedData;
    	
		} catch (DecodingFailedException e) {
			Log.e("QrcodeTool", "Error: " + e.getMessage());
			throw e;
		}    
    }
    
    public static Bitmap encoderQRCode(byte[] content, int size, int qrcodeSize) throws Exception{
    	// Padding defaults to 5% of size, truncated; for example, size 300 gives 15 pixels on each
    	// side.
    	return createQRCodeBitmap(content,size, (int)(size*0.05F), qrcodeSize);
    }
    
    public static Bitmap encoderQRCode(byte[] content, int size, int padding, int qrcodeSize) throws Exception{
    	return createQRCodeBitmap(content,size, padding, qrcodeSize);
    }

}
