package cn.syroto.app.store.web.api;

/**
 * Hid 类，用于打开和关闭 Hid 模式
 * 
 * @category 硬件
 */
public interface ISyrotoHid {

  /**
   * 关闭 Hid 模式
   * 
   * @category 基础
   */
  void closeHid();

  /**
   * 打开 Hid 模式
   * 
   * @category 基础
   */
  void openHid();

}
