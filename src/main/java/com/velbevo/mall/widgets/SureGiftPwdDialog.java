/*
 * Builds a password field and a confirm button in code. On confirm it derives the pay password
 * from the typed digits and the member's stored phone, and sends it to MemberRequest.transfer with
 * the dialog's arguments. A reply that CommonUtils.isSuccess accepts notifies the handler and
 * closes the dialog; a network failure shows a toast and leaves it open for another try.
 */
package com.velbevo.mall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velbevo.mall.R;
import com.velbevo.mall.b.MemberRequest;
import com.velbevo.mall.entity.MemberGiftEntity;
import com.velbevo.mall.utils.CommonUtils;
import com.velbevo.mall.utils.UserUtils;

/**
 * Asks for the pay password and runs the transfer. On success it sends the handler one message
 * whose what and arg1 are both 0x5000, then closes.
 */
public class SureGiftPwdDialog extends Dialog {
    /**
     * Used as both what and arg1 of the success message, with arg2 set to 0.
     */
    public static final int TRANSFERRED = 0x5000;

    public SureGiftPwdDialog(Context context, String type, String amount, String phone, Handler handler) {
        // amount2 is null in this form.
        this(context, type, amount, null, phone, handler);
    }

    public SureGiftPwdDialog(Context context, String type, String amount, String amount2, String phone,
                             String availableIntegral, Handler handler) {
        // Forwards type, amount, amount2, phone and handler to the main constructor.
        this(context, type, amount, amount2, phone, handler);
    }

    public SureGiftPwdDialog(final Context context, final String type, final String amount, final String amount2,
                             final String phone, final Handler handler) {
        super(context);
        setTitle("请输入支付密码");
        // No attribute set is passed, since the field is built in code and not inflated.
        final GridPasswordView password = new GridPasswordView(context, null);
        Button confirm = new Button(context);
        confirm.setText("确定");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(password);
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends no request.
                if (TextUtils.isEmpty(password.getPassWord())) {
                    Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pay password is the lower-cased md5 of the typed digits followed by the md5
                // of the phone stored in preferences, not the phone passed to the dialog.
                String payPassword = CommonUtils.md5(password.getPassWord()).toLowerCase() + CommonUtils.md5(UserUtils.getPhone(context));
                new MemberRequest(context).transfer(type, amount, amount2, phone, payPassword, new RequestCallBack<MemberGiftEntity>() {
                    @Override
                    public void onSuccess(ResponseInfo<MemberGiftEntity> responseInfo) {
                        // A rejected reply sends no message and keeps the dialog open.
                        if (CommonUtils.isSuccess(context, responseInfo.result.code, responseInfo.result.msg)) {
                            // The message goes to the handler's own thread, where what and arg1
                            // both equal TRANSFERRED.
                            handler.sendMessage(handler.obtainMessage(TRANSFERRED, TRANSFERRED, 0));
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Any HTTP failure shows the same network toast, whatever msg says.
                        Toast.makeText(context, R.string.net_work_not_available, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
