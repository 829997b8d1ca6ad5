package wa.android.yonyoucrm.h5.services;

/**
 *  描    述：提供JS调用Native服务的接口
 */
public interface IJSService<T> {

    /**
     * 启动服务
     */
    void startService(T services);

}
