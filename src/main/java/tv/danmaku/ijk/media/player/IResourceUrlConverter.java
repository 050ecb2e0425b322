package tv.danmaku.ijk.media.player;

/**
 * 资源地址转换接口
 * 
 */
public interface IResourceUrlConverter {
    /**
     * 资源地址转换
     * 
     * @param urlChain
     *            资源地址
     * @return 转换后的资源地址
     */
    public String convertUrl(String urlChain);
}
