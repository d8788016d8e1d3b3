package com.zenrilio.what.nsminterface;

/** SwLin 的滑动回调, tag 是条目 getTag() 的字符串 */
public interface ScreenListener {

    /** 按下时调用; 返回 true 表示这次触摸不处理(别的条目的菜单刚被收起) */
    boolean startTouch(String tag);

    /** 切换到 which 屏之后调用: 0 内容, 1 菜单已滑出 */
    void changeScreen(int which, String tag);

    /** 被拦下的那次触摸抬起后调用, 之后可以正常触摸 */
    void canTouch(boolean bTouch);
}
