/*
 * Delivers one event to subscribers of a SimpleEventBus by reflection. It walks every registered
 * subscriber in the bus's subscriberMap and looks up each recorded method by name and event type
 * on the subscriber's class. It calls that method when its event type equals the event's class.
 */
package app.eventbus;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 事件发送任务
 */

public class EventPostRunnable implements Runnable {
    //内部事件总线对象
    public final SimpleEventBus bus;
    //事件
    public final Object event;

    public EventPostRunnable(SimpleEventBus bus, Object event){
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        //事件发送，遍历所有注册对象
        for (Object key : bus.subscriberMap.keySet()) {
            List<SubscriberMethod> subscriberMethods = bus.subscriberMap.get(key);
            //无注册方法
            if (subscriberMethods == null || subscriberMethods.isEmpty()) {
                continue;
            }
            for (SubscriberMethod med : subscriberMethods) {
                try {
                    // The match is on exact class equality, so a subscriber to a supertype or
                    // interface of the event is not called.
                    if (med.eventType == event.getClass()) {
                        //事件类型为参数类型
                        Method method = key.getClass().getDeclaredMethod(med.methodName, med.eventType);
                        method.setAccessible(true);//允许访问私有方法
                        method.invoke(key, event);//调用订阅方法
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
