/*
 * Opens the profile of the user who sent a forward notification when the avatar in a
 * MessageForwardAdapter row is tapped; the adapter binds it for every row, whatever the type.
 * onClick builds a join point from the static part prepared at class load and hands it, with this
 * listener and the view, to AspectManager.execute. Checked throwables pass through rethrow
 * unwrapped. openPersonalInfo starts PersonalInfoActivityKotlin with the bean's from-user id.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageForwardBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import app.adapter.click.MessageForwardUserAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 用户点击
 **/
public class ForwardUserClickListener implements View.OnClickListener {

    public final MessageForwardAdapter adapter;

    /**
     * The notification bound to this row; the listener reads its sender id at click time, not at
     * construction.
     */
    public final MessageForwardBean bean;

    public ForwardUserClickListener(MessageForwardAdapter adapter, MessageForwardBean message) {
        this.adapter = adapter;
        this.bean = message;
    }

    // Hands the click to the aspect's around advice, which runs openPersonalInfo
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            manager.execute(new MessageForwardUserAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openPersonalInfo(ForwardUserClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        // This is the same "userId" extra key that FansItemClickListener uses, so both lists open
        // the profile screen with one kind of intent.
        intent.putExtra("userId", listener.bean.getFromUserId());
        MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs after the null initializer above, so onClickStaticPart is set before any instance can be
        // clicked.
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageForwardAdapter.java", ForwardUserClickListener.class);
        // The signature names MessageForwardAdapter$1 as the executing class, not this listener.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$1", "android.view.View", "v", "", "void"), 48);
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
