/*
 * Joins seventeen service interfaces into one type that declares no members of its own, so one
 * implementation and one reference expose all of their operations.
 */
package com.prinevo.mobile.service;

public interface CentralMobileFacadeService extends AddressService, CartService, CouponService,
	FavoriteService, FeedbackService, MessageService, OrderService, ProductService, SearchService,
	UserService, SystemService, PromotionService, PayService, GrouponService, HomeService, MonkeyService,SeckillProductService {

}
