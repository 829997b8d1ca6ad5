/*
 * Pairs the view and presenter interfaces for the query screen. The view shows either the query
 * terms or the result list and sets its title. The presenter opens a detail screen and exposes its
 * FunInfoVO.
 */
package wa.android.yonyoucrm.avaquery.interfaces;

import wa.android.common.interfaces.BasePresenter;
import wa.android.common.interfaces.BaseView;
import wa.android.libs.commonform.data.FunInfoVO;

public interface AvaQueryContract {

    interface IAvaliableTermView extends BaseView {

        void showAvaTerm();
        void showAvaList();
        void setTitle(String titletext);
    }

    interface IAvaliableTermPresenter extends BasePresenter {
        void prepareIntent(Object... objs);
        FunInfoVO getFuninfo();

    }
}
