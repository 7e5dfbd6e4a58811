// Stand-in for the Udesk SDK (not served by the registry here): told when a link in a text message
// is tapped.
package cn.udesk.callback;

public interface ITxtMessageWebonClick {
    void txtMsgOnclick(String txtMsg);
}
