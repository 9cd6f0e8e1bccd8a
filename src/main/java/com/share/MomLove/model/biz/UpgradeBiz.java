/*
 * Builds a full-screen popup that offers an app upgrade for a given Version and passes button
 * clicks to a PopClick. The popup is returned without being shown, and neither click dismisses it,
 * so the caller must show it and close it.
 */
package com.share.MomLove.model.biz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.Version;
import com.share.MomLove.R;

public class UpgradeBiz {

    public PopupWindow createUpgradePopup(Context mContext,
                                          final Version version, final PopClick popClick) {
        View popView = View.inflate(mContext, R.layout.pop_upgrade, null);
        TextView tv_title = (TextView) popView.findViewById(R.id.tv_titlte);
        TextView tv_info = (TextView) popView.findViewById(R.id.tv_info);
        Button btn_OK = (Button) popView.findViewById(R.id.btn_is_OK);
        TextView tv_jump = (TextView) popView.findViewById(R.id.tv_jump);
        // The version's Info text goes through DvStrUtil.parseEmpty before it is shown.
        tv_info.setText(DvStrUtil.parseEmpty(version.Info));
        // When version.Type is true the skip label reads "不更新" (don't update); otherwise it reads
        // "跳过" (skip).
        tv_jump.setText(version.Type ? "不更新" : "跳过");
        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key and touch focus ahead of the window beneath it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Measuring with 0 specs (UNSPECIFIED) lets the view compute its natural size before the
        // popup is shown.
        popView.measure(0, 0);
        // Each click hands back the same Version object that was passed in, so the callback knows
        // which release it concerns.
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popClick.onUpdate(version);
            }
        });
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popClick.onSkip(version);
            }
        });
        return popupWindow;
    }

    public interface PopClick {
        void onUpdate(Version info);

        void onSkip(Version info);
    }
}
