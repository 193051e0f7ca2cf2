/*
 * Hands out one AdPartner per partner type, cached in a static SparseArray and created on first
 * request as AdKeyPartner or SelnolixNewPartner. The method is synchronized, so concurrent callers
 * get the same instance.
 */
package com.selnolix.advert.partner;

import android.content.Context;
import android.util.SparseArray;

import com.selnolix.advert.AdConstant;

/**
 * 返回相应广告合作商的实例对象
 *
 */
public class AdPartnerFactory 
{
    private static SparseArray<AdPartner> adPartnerMap;
    
    public static synchronized AdPartner getAdPartner(Context context, int partnerType)
    {
        // The call that creates the map skips the cache lookup and goes straight to the switch,
        // because the new map is empty.
        if(adPartnerMap == null)
            adPartnerMap = new SparseArray<AdPartner>();
        else if(adPartnerMap.get(partnerType) != null)
            return adPartnerMap.get(partnerType);
        
        // An unknown type stores nothing, so every call for it returns null.
        switch(partnerType)
        {
            case AdConstant.AD_PARTNER_TYPE_ADKEY:
                adPartnerMap.put(partnerType, new AdKeyPartner(context));
                break;
            case AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW:
                adPartnerMap.put(partnerType, new SelnolixNewPartner(context));
                break;
        }
        
        return adPartnerMap.get(partnerType);
    }
}
