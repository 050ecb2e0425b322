/*
 * Pluggable logging sink that takes a tag and a message for each severity; MLog forwards its calls
 * here.
 */
package tv.danmaku.ijk.media.player;

public interface LogProxy {
    
    public void e(String tag,String msg);
    
    public void w(String tag,String msg);
    
    public void d(String tag,String msg);
    
    public void i(String tag,String msg);
    
}
