package cn.syroto.app.store.web.api;

/**
 * 音频类，用于播放一些音频文件，包括创建、销毁、播放、暂停、静音取消静音、获取媒体总时长等相关操作
 * 
 * @category 硬件
 */
public interface ISyrotoMediaPlay {

  /**
   * 创建音频播放器
   * 
   * @param value
   *          未使用
   * @param layer
   *          未使用
   * 
   * @return 未使用
   * 
   * @category 基础
   */
  int createPlayerInstance(String value, int layer);

  /**
   * 设置音频 url
   * 
   * @param url
   *          音频的 Url
   * 
   * @category 基础
   */
  void dataSource(String url);

  /**
   * 绑定播放器句柄
   * 
   * @param playerHandler
   *          未使用
   * 
   * @return 未使用
   * 
   * @category 基础
   */
  int bindPlayerInstance(int playerHandler);

  /**
   * 音频播放
   * 
   * @category 基础
   */
  int play();

  /**
   * 刷新音频 source，播放准备
   * 
   * @category 基础
   */
  int refreshSource();

  /**
   * 释放播放器
   * 
   * @category 基础
   */
  int releasePlayerInstance();

  /**
   * 解绑播放器句柄
   * 
   * @category 基础
   */
  int unBindPlayerInstance();

  /**
   * 暂停音频
   * 
   * @param flag
   * 
   * @category 基础
   */
  int pause(int flag);

  /**
   * 获取音频的媒体时长
   * 
   * @return {@link String}--[String 类型 媒体总时长]
   * @category 进阶
   */
  String getMediaDuration();

  /**
   * 当前音频播放进度指示器
   * 
   * @category 进阶
   */
  String currentPoint();

  /**
   * 当前音频是否静音
   * 
   * @category 进阶
   */
  int getMute();

  /**
   * 设置静音
   * 
   * @category 进阶
   */
  void audioMute();

  /**
   * 设置取消静音
   * 
   * @category 进阶
   */
  void audioUnmute();

}
