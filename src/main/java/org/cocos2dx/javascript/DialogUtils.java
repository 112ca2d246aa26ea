/*
 * Builds an Android dialog from a DialogBean and picks the layout in the constructor by dialog
 * type. Types 0 to 3 get a common layout with a title, a message and two buttons. Type 9 gets a
 * consent screen whose links and buttons report string codes to the bean's right-button listener.
 * Both paths inflate a layout into contentView, which findChildViewById then searches, and both
 * position the window through setParams. Any other type leaves the dialog with no content view,
 * and the bean's cancel settings are applied in show, after the dialog is displayed.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DialogUtils extends Dialog {

    /**
     * Root of the inflated layout; it is null until createDialogView runs, and both layout
     * builders call that before any child lookup.
     */
    private ConstraintLayout contentView;
    /**
     * Kept so show can read the bean's cancel settings each time the dialog appears.
     */
    private DialogBean dialogBean;
    private Context context;

    /**
     * Tap callback: the common layout always passes an empty string, while the consent screen
     * passes one of the codes "0" to "3".
     */
    public interface DialogClickListener {
        void onDialogClick(String selectText);
    }

    public DialogUtils(DialogBean dialogBean) {
        super(dialogBean.getContext(), R.style.commonDialog);
        this.dialogBean = dialogBean;
        context = dialogBean.getContext();
        // Types 0 to 3 share one builder and differ only in the bean's fields.
        switch (dialogBean.getDialogType()) {
            case 0:
            case 1:
            case 2:
            case 3:
                initCommonDialog(dialogBean);
                break;
            case 9:
                showCustomerService(dialogBean);
                break;

        }
    }

    /**
     * Inflates with a null parent, so the layout's root params are not attached, and stores the
     * root for findChildViewById.
     */
    private ConstraintLayout createDialogView(int resId) {
        contentView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(resId, null);
        return contentView;
    }

    /**
     * Searches only inside contentView; an id missing from the current layout gives null.
     */
    public View findChildViewById(int id) {
        return contentView.findViewById(id);
    }

    private void initCommonDialog(DialogBean dialogBean) {
        // Defaults hasCancle to true, so every button tap dismisses the dialog.
        initCommonDialog(dialogBean, true);
    }

    private void initCommonDialog(final DialogBean dialogBean, final boolean hasCancle) {
        setContentView(createDialogView(R.layout.dialog_common_layout));
        // The vertical offset is half of iconHeight minus iconSpace: 100 and 20 give 40, and
        // setParams negates it to -40 before Util.dip2px.
        setParams(dialogBean.getWidth(), dialogBean.getHeight(), (dialogBean.getIconHeight() - dialogBean.getIconSpace()) / 2);
        TextView yesView = (TextView) findChildViewById(R.id.confirm_btn);
        TextView noView = (TextView) findChildViewById(R.id.cancel_btn);
        TextView titleView = (TextView) findChildViewById(R.id.title_view);
        TextView messageView = (TextView) findChildViewById(R.id.message);
        ImageView iconView = (ImageView) findChildViewById(R.id.icon);
        ViewGroup.LayoutParams iconViewParams = iconView.getLayoutParams();
        // Title and message become visible only when non-empty; otherwise they keep the layout's
        // own visibility.
        if (!TextUtils.isEmpty(dialogBean.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(dialogBean.getTitle());
        }
        if (!TextUtils.isEmpty(dialogBean.getContent())) {
            messageView.setVisibility(View.VISIBLE);
            if (dialogBean.getContent().length() > 14) {
                ViewGroup.LayoutParams layoutParams = messageView.getLayoutParams();
                ViewGroup.MarginLayoutParams marginParams = null;
                if (iconViewParams instanceof ViewGroup.MarginLayoutParams) {
                    marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                marginParams.setMargins(0, Util.dip2px(context, 11.0F), 0, 0);
            }
            // Content is parsed as HTML, so markup in it renders as formatting.
            messageView.setText(Html.fromHtml(dialogBean.getContent()));
        }
        // Left text goes on confirm_btn and right text on cancel_btn; a button with empty text
        // gets no text and no listener.
        if (!TextUtils.isEmpty(dialogBean.getLeftButtonText())) {
            yesView.setVisibility(View.VISIBLE);
            yesView.setText(dialogBean.getLeftButtonText());
            yesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With hasCancle true the dialog dismisses first, and then the listener gets
                    // an empty string.
                    if (hasCancle) {
                        DialogUtils.this.dismiss();
                    }
                    if (dialogBean.getLeftButtonListener() != null) {
                        dialogBean.getLeftButtonListener().onDialogClick("");
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(dialogBean.getRightButtonText())) {
            noView.setVisibility(View.VISIBLE);
            noView.setText(dialogBean.getRightButtonText());
            noView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (hasCancle) {
                        DialogUtils.this.dismiss();
                    }

                    if (dialogBean.getRightButtonListener() != null) {
                        dialogBean.getRightButtonListener().onDialogClick("");
                    }
                }
            });
        }
    }

    /**
     * Width and height are set on the window unchanged, as pixel sizes or constants such as
     * MATCH_PARENT; only y passes through Util.dip2px, with its sign flipped.
     */
    public void setParams(int width, int height, int y) {
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        dialogParams.width = width;
        dialogParams.height = height;
        dialogParams.y = Util.dip2px(context, -y);
        getWindow().setAttributes(dialogParams);
    }

    /**
     * Reads the bean's cancel flags after super.show() on every show, so for type 9 they replace
     * the false values set while building.
     */
    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(dialogBean.isCanceledOnTouchOutside());
        setCancelable(dialogBean.isCancelable());
    }

    private void showCustomerService(final DialogBean dialogBean) {
        setContentView(createDialogView(R.layout.dialog_customer_service_layout));

        View clServiceLeftNormal = findChildViewById(R.id.area_user);
        View clServiceLeftAgree = findChildViewById(R.id.area_user1);
        View clServiceRightNormal = findChildViewById(R.id.area_agree);
        View clServiceRightNoAgree = findChildViewById(R.id.area_disagree);
        View viewMask = findChildViewById(R.id.mask_layer);
        View imgDialog = findChildViewById(R.id.dialog_bg);
        View ivConfirm2 = findChildViewById(R.id.area_user2);
        View ivConfirm3 = findChildViewById(R.id.area_user3);
        View ivConfirm = findChildViewById(R.id.dialog_confirm);
        View ivCancel = findChildViewById(R.id.dialog_cancel);
        // Codes sent to the right-button listener: area_user and area_user2 send "0", area_user1
        // and area_user3 send "1", area_agree and dialog_confirm send "2" and then dismiss, and
        // dialog_cancel sends "3" without dismissing.
        clServiceLeftNormal.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("0");
            }
        });
        clServiceLeftAgree.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("1");
            }
        });
        clServiceRightNormal.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("2");
            }
            dismiss();
        });
        // Disagreeing notifies no listener; it only reveals the mask, the background and four
        // second-layer controls, and nothing here hides them again.
        clServiceRightNoAgree.setOnClickListener(v -> {
            viewMask.setVisibility(View.VISIBLE);
            imgDialog.setVisibility(View.VISIBLE);
            ivConfirm.setVisibility(View.VISIBLE);
            ivCancel.setVisibility(View.VISIBLE);
            ivConfirm2.setVisibility(View.VISIBLE);
            ivConfirm3.setVisibility(View.VISIBLE);

        });
        ivConfirm2.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("0");
            }
        });
        ivConfirm3.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("1");
            }
        });
        ivConfirm.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("2");
            }
            dismiss();
        });
        ivCancel.setOnClickListener(v -> {
            if (dialogBean.getRightButtonListener() != null) {
                dialogBean.getRightButtonListener().onDialogClick("3");
            }
        });
        setParams(dialogBean.getWidth(), dialogBean.getHeight(), (dialogBean.getIconHeight() - dialogBean.getIconSpace()) / 2);
        TextView textView = (TextView) findChildViewById(R.id.content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The bracketed titles in this text are the link targets below; the privacy title occurs
        // twice and the agreement title once.
        CharSequence message = "亲爱的用户，欢迎你使用花香世界，我们依据最新法律制定了《用户协议》和《隐私政策》帮助你了解我们收集、使用、储存和共享个人信息的情况，请你在点击之前仔细阅读并充分理解相关条款，其中重点条款已为你标注,方便你了解自己的相关权利，我们将通过《隐私政策》向您说明\n\n" +
                "1.我们可能会基于具体业务场景收集您的个人信息,如您不希望开启相关功能,可停止使用对应服务,我们将不会开启与用户使用的服务无关的功能;\n" +
                "2.我们会首次启动时申请一次访问电话，读取通话状态和移动网络信息权限：为了APP启动时用于用户账号唯一性的判定；\n" +
                "3.我们会首次启动时申请一次储存权限：为了APP使用时用于用户数据存档和缓存广告内容；\n" +
                "4.我们会基于您的授权来为您提供包括账号注册登录、内容展示、信息咨询在内的基本功能,这些授权包括设备信息(为实现信息展示,保障账户安全,获取包括IMEI、IMSI、MAC在内的设备表示符)、存储权限(缓存本地内容等),我们会基于先进的技术和管理措施保护您的个人信息安全;\n" +
                "5.为了APP启动时缓存首条本地化内容和广告,我们可能会申请您的位置权限(可选),用于向您推荐可能感兴趣的信息,仅通过IP地址确定城市\\区县等信息,不会收集精确位置信息;\n" +
                "6.我们会每天只收集一次手机应用安装列表,获取本公司其他产品的包名,目的是方便验证您是否完成您在本应用的的每日福利任务,便于您更快捷的完成每日任务,使您有更好的体验;\n" +
                "7.在获得您的同意后,由于部分设备机型及系统的原因,您之前使用产品的相关功能产生的收集信息的行为可能无法停止,所以我们可能在静默状态下或后台运行时获取您的手机MAC地址以及设备信息,我们集成的部分广告SDK也会在您的同意后,在静默状态下或后台运行时获取您的设备信息以及MAC地址,用以向您展示内容;\n" +
                "8.未经您的同意,我们不会将您的个人信息共享给第三方。";
        spannableStringBuilder.append(message);
        // Sends "0", the same code as area_user; the agreement span below sends "1", like
        // area_user1.
        ClickableSpan clickableSpanUserPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                if (dialogBean.getRightButtonListener() != null) {
                    dialogBean.getRightButtonListener().onDialogClick("0");
                }
            }
        };
        ClickableSpan clickableSpanUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (dialogBean.getRightButtonListener() != null) {
                    dialogBean.getRightButtonListener().onDialogClick("1");
                }
            }
        };
        // Only the first occurrence is linked, so the later privacy title at the end of the
        // opening paragraph stays plain.
        setSpanOnFirst(spannableStringBuilder, "《隐私政策》", clickableSpanUserPrivacy);
        setSpanOnFirst(spannableStringBuilder, "《用户协议》", clickableSpanUserAgreement);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Finds word in a plain-text copy and spans it with exclusive ends, so text later inserted at
     * either edge is not linked; word has to be present, since indexOf returns -1 otherwise.
     */
    private static void setSpanOnFirst(SpannableStringBuilder text, String word, ClickableSpan span) {
        int start = text.toString().indexOf(word);
        text.setSpan(span, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
