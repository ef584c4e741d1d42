/*
 * Abstract base for these panels. The constructor fixes the build sequence and init dispatches on
 * the panel type code. reloadData stores page data and setLocale stores an int locale code, and
 * each hands off to the subclass's loadData or reloadCaption.
 */
package com.taltelin.smn.singleStockII;

import com.taltelin.smn.singleStockII.dataObjects.PageInfo;

import javax.swing.JPanel;

public abstract class SingleStockIIBasePanel extends JPanel implements ISSCommon {

    protected int iPanelType = 0;

    public int getIPanelType() {
        return iPanelType;
    }

    public void setIPanelType(int fPanelType) {
        this.iPanelType = fPanelType;
    }

    protected PageInfo pageInfo;

    protected int locale;
    protected int width; //width of component
    protected int height; //height of component

    protected com.taltelin.smn.util.SMNDecode smn_Decoder = com.taltelin.smn.util.SMNDecode.getInstance();

    /**
     * Calls loadSetting, init, rescale and loadColorScheme in that order; subclass field
     * initializers run only after this constructor returns, so those calls see subclass fields at
     * their default values.
     */
    public SingleStockIIBasePanel(int fPanelType) {
        super();
        this.iPanelType = fPanelType;
        loadSetting();
        init();
        rescale();
        loadColorScheme();
    }
    /**
     * A type code other than ENUM_STK or ENUM_WRT calls neither style hook; subclasses that
     * override init must call super.init() to keep this dispatch.
     */
    void init() {
        switch (iPanelType) {
            case ENUM_STK:
                initStockStyle();
                break;
            case ENUM_WRT:
                initWrtStyle();
                break;
        }
    }

    public void reloadData(PageInfo newPage) {
        this.pageInfo = newPage;
        loadData();
    }

    public void setLocale(int inLocale) {
        locale = inLocale;
        reloadCaption();
    }

    public abstract void loadSetting();

    public abstract void reloadCaption();

    public abstract void updateData(int fid);

    public abstract void loadData();

    protected abstract void initStockStyle();

    protected abstract void initWrtStyle();

    protected abstract void rescale();

    protected abstract void loadColorScheme();

}
