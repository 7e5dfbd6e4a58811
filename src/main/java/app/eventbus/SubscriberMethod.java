package app.eventbus;

/**
 * 封装订阅方法相关的数据
 */
public class SubscriberMethod {
    //事件类型（订阅方法的参数类型）
    public Class<?> eventType;
    //订阅方法名
    public String methodName;
}
