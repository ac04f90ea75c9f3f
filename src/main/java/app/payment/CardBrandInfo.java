/*
 * Derives the card-entry settings for the brands matched so far: number length, accepted CVV
 * lengths, a single CVV length, logos, the matched brand and an optional hint. With exactly one
 * brand, every value comes from that brand. Otherwise brand is null and cvvLength is 0, and each
 * length field falls back to a fixed default unless the per-brand values, passed through vo.n_2.w,
 * leave a list of size one.
 */
package app.payment;

import ch.datatrans.payment.paymentmethods.CardNumberLength;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;

import com.galaxusapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CardBrandInfo {
    public final CardNumberLength cardNumberLength;
    public final List<Integer> cvvLengths;
    public final int cvvLength;
    public final List<Integer> logos;
    public final PaymentMethodType brand;

    public final Integer hintRes;
    public final boolean hasSingleBrand;

    public CardBrandInfo(List<CardBrand> brands) {
        Integer num = null;
        // Exactly one brand sets hasSingleBrand to true and takes every field, including the
        // scalar cvvLength from the brand type, from that one model; hintRes stays null and the
        // constructor returns early.
        if (brands.size() == 1) {
            CardBrand model = (CardBrand) vo.n_2.A(brands);
            this.hasSingleBrand = true;
            PaymentMethodType brand = model.type;
            this.cvvLength = brand.getCvvLength$lib_release();
            this.brand = brand;
            this.logos = qi.za_2.h(brand.getLogo$lib_release());
            this.hintRes = null;
            this.cardNumberLength = model.cardNumberLength;
            this.cvvLengths = model.cvvLengths;
            return;
        }
        // From here on there are zero or several brands, so no single brand or CVV length can be
        // named.
        boolean isEmpty = brands.isEmpty();
        this.hasSingleBrand = false;
        this.cvvLength = 0;
        this.brand = null;
        List logoList;
        // An empty list gets only the unknown-card logo and, below, the unknown-card hint; a
        // non-empty list collects each brand's logo in list order.
        if (isEmpty) {
            logoList = qi.za_2.h(Integer.valueOf(R.drawable.dtpl_unknown_card));
        } else {
            ArrayList destination = new ArrayList(vo.o_2.n(brands, 10));
            for (CardBrand part : brands) {
                destination.add(Integer.valueOf(part.type.getLogo$lib_release()));
            }
            logoList = vo.n_2.w(destination);
        }
        this.logos = logoList;
        // num is never assigned, so hintRes is null whenever at least one brand is present.
        this.hintRes = isEmpty ? Integer.valueOf(R.string.datatrans_sdk_unknown_card_hint) : num;
        ArrayList destination2 = new ArrayList(vo.o_2.n(brands, 10));
        Iterator iterator = brands.iterator();
        while (iterator.hasNext()) {
            CardBrand part = (CardBrand) iterator.next();
            destination2.add(part.cardNumberLength);
        }
        // A brand's number length is used only when the collected lengths leave a list of size
        // one; any other size gives a unique length of 16.
        this.cardNumberLength = vo.n_2.w(destination2).size() == 1 ? ((CardBrand)vo.n_2.A(brands)).cardNumberLength : (CardNumberLength)(new CardNumberLength.Unique(16));
        ArrayList destination1 = new ArrayList(vo.o_2.n(brands, 10));
        Iterator partIterator = brands.iterator();
        while (partIterator.hasNext()) {
            CardBrand part = (CardBrand) partIterator.next();
            destination1.add(part.cvvLengths);
        }

        // CVV lengths follow the same rule, and the fallback is a list built from the literals 4,
        // 8 and 12.
        this.cvvLengths = vo.n_2.w(destination1).size() == 1 ? ((CardBrand)vo.n_2.A(brands)).cvvLengths : qi.za_2.i(new Integer[]{Integer.valueOf(4), Integer.valueOf(8), Integer.valueOf(12)});
    }
}
