/*
 * Splash screen run by the GameSplashActivity base class, with a white background. When it stops,
 * it starts MainActivity and finishes itself so it does not stay on the back stack.
 */
package com.dralelin.jzsy.beiming;

import android.content.Intent;
import android.graphics.Color;

import com.bmxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        //闪屏结束后跳转到游戏主页
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 设置SplashActivity背景色
     */
    @Override
    public int getBackgroundColor() {
        //返回白色
        return Color.WHITE;
    }
}
