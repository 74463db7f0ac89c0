/*
 * Shares a local image file through the WeChat open SDK. getInstance lazily creates one instance
 * whose constructor registers the app with the SDK. shareImage checks the file and decodes it, and
 * buildRequest shrinks a PNG thumbnail to at most 32 KB through compressThumb and toPngBytes
 * before the request is sent. Most failures show a toast and return false, and a failed send is
 * retried once after registering again.
 */
package com.cm.reminder.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cm.reminder.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatShare {
    /**
     * 单例
     */
    private static WeChatShare instance = null;
    /**
     * 获取WeChatShare唯一对象，并注册app。
     */
    public static WeChatShare getInstance(Context context) {
        // Only the first context passed is kept; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new WeChatShare(context);
        }
        return instance;
    }

    /* 成员变量 */
    private Context context;
    /**
     * Stays null if registration throws, and shareImage then fails with a toast.
     */
    private IWXAPI api;



    /**
     * 构造函数
     */
    private WeChatShare(Context context) {
        this.context = context;
        registerWeChat();
    }

    /**
     * 向微信注册app。
     */
    private void registerWeChat() {
        // Errors as well as exceptions are caught, so a linkage failure in the SDK leaves api null
        // instead of ending the process.
        try {
            // 向微信注册
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * 显示分享图片失败提示
     */
    private void showImageFailedToast()
    {
        Toast.makeText(context,
                context.getString(R.string.share_image_to_wechat_failed_tips),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 通过微信分享图片
     *
     * @param path  - 要分享的图片本地文件路径
     * @param scene - 分享场景，2为朋友圈，其他为会话
     * @return 是否发送成功。
     */
    public synchronized boolean shareImage(String path, int scene) {
        boolean result = false;
        // An empty path and an unavailable API give the same toast and the same log text.
        if (TextUtils.isEmpty(path) || api == null) {
            showImageFailedToast();
            Log.e("CMWX", "image path is empty.");
        } else {
            File file = new File(path);
            // Directories are rejected along with missing paths.
            if (!file.exists() || !file.isFile()) {
                showImageFailedToast();
                Log.e("CMWX", "image not exist.");
            } else {
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(path);
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;
                // 创建请求
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // 生成缩略图并填充请求，出现异常时提示失败
                try {
                    // decodeFile returns null for unreadable image data; buildRequest then returns
                    // false after logging, without a toast.
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (!buildRequest(req, message, bmp, scene, "img")) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showImageFailedToast();
                    Log.e("CMWX", "share image exception:" + e.getMessage());
                    return false;
                }
                // 发送请求，并检查返回是否成功
                boolean ret = api.sendReq(req);
                if (!ret) {
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    ret = api.sendReq(req);
                }
                if (ret) {
                    Log.e("CMWX", "share image success.");
                    result = true;
                } else {
                    Log.e("CMWX", "share image failed.");
                }
            }
        }
        return result;
    }

    /**
     * 构建发送请求
     *
     * @param req         -要填充的请求
     * @param message     -信息
     * @param targetImg   -为信息所设的缩略图
     * @param scene       -分享场景，2为朋友圈，其他为会话
     * @param transaction -transaction的前缀
     * @return 是否创建成功
     */
    private boolean buildRequest(SendMessageToWX.Req req, WXMediaMessage message, Bitmap targetImg, int scene, String transaction) {
        if (targetImg == null) {
            Log.e("CMWX", "bitmap create failed.");
            return false;
        }
        // The rate starts at 1 and grows by 1 per pass; compressThumb divides the thumbnail's
        // pixel area by it.
        float samplingRate = 1;
        byte[] thumbData = compressThumb(targetImg, samplingRate);
        if (thumbData == null) {
            showImageFailedToast();
            Log.e("CMWX", "bitmap compress failed.");
            return false;
        }
        // 缩略图超过32KB时逐步缩小
        while (thumbData.length > 32768) {
            samplingRate++;
            thumbData = compressThumb(targetImg, samplingRate);
            if (thumbData == null) {
                break;
            }
        }
        if (thumbData == null) {
            showImageFailedToast();
            Log.e("CMWX", "bitmap compress failed.");
            return false;
        }
        message.thumbData = thumbData;
        // Example: the prefix "img" followed by the current time in milliseconds.
        req.transaction = makeTransaction(transaction);
        req.message = message;
        req.scene = toWxScene(scene);
        return true;
    }

    /**
     * 将目标图片按比率缩放后压缩为png缩略图，返回byte缩略图内容。
     *
     * @param rate      缩放比率，越大缩略图越小
     */
    private byte[] compressThumb(Bitmap targetImg, float rate) {
        int w;
        int h;
        // s is the width-to-height ratio, kept so the thumbnail is not distorted.
        float s = 1.0f * targetImg.getWidth() / targetImg.getHeight();
        // w times h is about 7680 divided by rate pixels, about 30720 divided by rate bytes at
        // four bytes per pixel. Example: rate 1 and a square image give h = 87 and w = 87; a 2:1
        // image gives h = 61 and w = 122.
        h = (int) Math.sqrt(30720.0f / (4 * rate * s));
        w = (int) (h * s);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(targetImg, w, h, true);
        byte[] results;
        if (thumbBmp == null) {
            results = null;
        } else {
            targetImg.recycle();
            results = toPngBytes(thumbBmp, true);
        }
        return results;
    }

    /**
     * 生成一个transaction。
     */
    private String makeTransaction(String type) {
        // A null type gives only the millisecond timestamp.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap压缩为png格式。
     */
    private byte[] toPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The pixels are already written to the stream, so the bitmap can be freed before the
        // bytes are read.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return 将内部的scene值转化为微信SDK里定义的值
     */
    private int toWxScene(int scene) {
        // Scene 2 maps to the timeline; every other value maps to a chat session.
        int wxScene = SendMessageToWX.Req.WXSceneSession;
        switch (scene) {
            case 2:
                wxScene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                wxScene = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        return wxScene;
    }
}
