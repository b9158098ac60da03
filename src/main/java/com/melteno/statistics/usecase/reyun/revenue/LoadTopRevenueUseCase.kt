package com.melteno.statistics.usecase.reyun.revenue

/**
 * Only injected by StatisticsCoreInitializer; the top revenue table itself is downloaded by
 * GameStatisticsRepositoryImp when it is created.
 */
class LoadTopRevenueUseCase
