package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.bussiness.Trader;
import com.prinevo.mobile.vo.system.DownloadVO;
import com.prinevo.mobile.vo.system.StartupPicVO;

import java.util.List;

/**
 * doTracking takes a primitive int type, so it cannot receive null, unlike the boxed parameters
 * elsewhere.
 */
public interface SystemService {

    /**
     * 注册启动设备信息
     */
    public Integer registerLaunchInfo(Trader trader, String deviceID, String pushSDK);

    /**
     * 获取QR码
     */
    public String getProductQRcode(Trader trader, String productName, Long productId, Integer type);

    /**
     * 获取客户端应用下载url
     */
    public DownloadVO getClientApplicationDownloadUrl(Trader trader);

    /**
     * @param trader
     * @param type   统计类型：1，闪屏图片；2，热卖信息
     * @param param  扩展参数：
     *               <p/>
     *               闪屏图片[type=1]为图片id
     *               热卖信息[type=2]为热卖信息id
     */
    public Integer doTracking(Trader trader, int type, String param);

    /**
     * Returns a boxed Long, so unboxing it without a null check throws if an implementation
     * returns null.
     */
    public Long getServerTimeStamp(Trader trader);

    /**
     * 根据分辨率大小获取启动页图片地址
     *
     * @param trader
     * @param screenSize
     * @param lastGettime 上次获取时间戳，没有时为0
     */
    public List<StartupPicVO> getStartupPicVOList(Trader trader, String screenSize, Long lastGettime);
}
